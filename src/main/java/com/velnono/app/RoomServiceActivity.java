/*
 * Shows the room-service screen for the section whose id arrives in the intent extra SECTION_ID.
 * onCreate looks the section up in DataManager, then fills the cover image, the title and one
 * OrderableLine per category of the section's first child element. The call button opens
 * ContactActivity with the section's contact details, and the cart button opens CartFormActivity
 * unless the app disables the cart. When the cart screen comes back with RESULT_OK,
 * onActivityResult empties the shared cart.
 */
package com.velnono.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.velnono.R;
import com.velnono.app.hotel.CartFormActivity;
import com.velnono.app.other.ContactActivity;
import com.velnono.core.helper.CartManager;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.GFIStringUtil;
import com.velnono.core.helper.ImageUtil;
import com.velnono.core.helper.ShareMessage;
import com.velnono.core.model.Category;
import com.velnono.core.model.ChildrenElement;
import com.velnono.core.model.Section;
import com.velnono.core.widget.OrderableLine;

import java.util.ArrayList;

/**
 * Room service.
 */
public class RoomServiceActivity extends GFIActivity {

	public static final String SECTION_ID = "sectionID";
	
    private SimpleDraweeView _coverImage;
    private ImageView _callImage;
    private ImageView _cartImage;
    /**
     * Container that receives one OrderableLine per category, in list order.
     */
    private LinearLayout _ordereableCategoriesLL;
    
    private TextView _titleTextView;
    
    private Section _section;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = RoomServiceActivity.class.getName();
        
        setContentView(R.layout.room_service_activity_layout);
        
        // Must run before the section is bound, because every view field it sets is used below.
        loadViews();
        
        String sectionId = getIntent().getStringExtra(RoomServiceActivity.SECTION_ID);		
		
        // Without loaded app data _section stays null, so nothing below runs and the screen keeps
        // its layout defaults, title included.
        if (DataManager.getInstance().getApp() != null) {
        	_section = DataManager.getInstance().getApp().getSectionById(sectionId);	
        }
			
        if ( _section != null ) {

			// Asks for an image sized to the cover view's layout height, passing 0 for the other
			// dimension.
			String url = ImageUtil.urlForSize(_section.getImagePath(), 0, _coverImage.getLayoutParams().height);
            _coverImage.setImageURI(Uri.parse(url));

 			// Services array.
            ChildrenElement child = null;
		    // Only the first element of the section's children list is used; a missing key or an
		    // empty list leaves child null, and then no category lines are added.
		    if (DataManager.getInstance() != null &&
	                DataManager.getInstance().getChildrens() != null &&
	                DataManager.getInstance().getChildrens().containsKey(_section.getId()) && 
	                DataManager.getInstance().getChildrens().get(_section.getId()).size() > 0) {
		    	// Service group object.
		    	child = DataManager.getInstance().getChildrens().get(_section.getId()).get(0);
		        }
			   
            // Loading categories.
		    if (child != null && child.getCategories() != null) {

			   
		        for (int i=0; i<child.getCategories().size(); i++) {
		    		
		            Category sc = child.getCategories().get(i);
		            OrderableLine ol = new OrderableLine(this);
		            // The index i gives each line its position within the child's category list.
		            ol.setContent(_section, child, sc, i);
		            
		            // Adding category line.
		            _ordereableCategoriesLL.addView(ol);
		            
                }          
            }

		    _callImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                	Intent intent = new Intent(RoomServiceActivity.this, ContactActivity.class);
                	intent.putExtra("shareMessage", new ShareMessage(_section.getId(), _section.getTitle(), _section.get_externalURL(), GFIStringUtil.GFIgetString("facebookHotelShareCaption"), _section.getText(),""));
                    
                	// The section's own phone and mail take precedence; each one falls back to the
                	// app-wide value separately when it is null.
                	String phone = _section.getContactPhone();
                    if ( phone == null ) {
                    	phone = DataManager.getInstance().getApp().getPhone();
                    }
                    intent.putExtra("phone", phone);
                    
                    String email = _section.getContactMail();
                    if ( email == null ) {
                    	email = DataManager.getInstance().getApp().getEmail();
                    }
                    intent.putExtra("email", email);
                    
                    intent.putExtra("title", _section.getTitle());

                    startActivity(intent);
	            }
	        });
		    
		    // The cart button is hidden only when app data exists and reports the cart disabled;
		    // in every other case it gets the click listener.
		    if ( DataManager.getInstance() != null &&
		    		DataManager.getInstance().getApp() != null && 
		    		DataManager.getInstance().getApp().getDisableCart() ) {
        	_cartImage.setVisibility(View.GONE);
        } else {
		    _cartImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                	Intent intent = new Intent(RoomServiceActivity.this, CartFormActivity.class);
                	// Request code 42 must match the check in onActivityResult, or a confirmed
                	// cart is never cleared.
                	startActivityForResult(intent, 42);
                	overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            }); 
        }
		
         _titleTextView.setText(_section.getTitle());      
        }
    }

    /*! @fn void loadViews()
	 * @brief load views
     */
    private void loadViews() {
        _coverImage = (SimpleDraweeView)findViewById(R.id.room_service_cover_image);
    	_callImage = (ImageView)findViewById(R.id.concierge_call_btn);
        _ordereableCategoriesLL = (LinearLayout)findViewById(R.id.categories_ordereable_linear_layout);
        _titleTextView = (TextView)findViewById(R.id.title_text_view);
        _cartImage = (ImageView)findViewById(R.id.icon_cart_button_image_view);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// The reverse slide runs for every result, including a cancelled cart screen.
    	overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    	// Only a RESULT_OK return from the cart screen clears the cart; any other result keeps its
    	// contents.
    	if (requestCode == 42 && resultCode == RESULT_OK) {
            CartManager.getInstance().getCart().clear();
	    }
    }
}
