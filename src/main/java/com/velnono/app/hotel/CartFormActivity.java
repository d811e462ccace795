/*
 * Shows the hotel cart held by the CartManager singleton and lets the guest enter a room number, a
 * name, instructions and a billing preference before posting the order to a booking server.
 * onCreate must bind the views first, because the actions, texts, cart lines and total all write
 * to those fields. createCart builds one CartItemLineForm per cart entry and keeps them in
 * _cartItemLines, which updateCart and setModificationModeForItem walk later, while updateTotal
 * recomputes the sum from the cart itself. A tap on the order button validates, disables itself
 * and sends the request, and the _httpResult callbacks then either close with RESULT_OK or
 * re-enable the button.
 */
package com.velnono.app.hotel;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.velnono.R;
import com.velnono.app.GFIActivity;
import com.velnono.core.helper.CartManager;
import com.velnono.core.helper.GFIStringUtil;
import com.velnono.core.model.Item;
import com.velnono.core.net.HttpClient;
import com.velnono.core.net.HttpRequest;
import com.velnono.core.net.HttpResult;
import com.velnono.core.widget.CartItemLineForm;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class CartFormActivity extends GFIActivity{

	/**
	 * Cart line views in the order they were added to _cartItemListLinearLayout; updateCart
	 * removes a line from both together, so this list and the layout's children stay matched.
	 */
	private ArrayList<CartItemLineForm> _cartItemLines;

	private ImageView			_closeButton;
	private TextView			_myCartTitleUnderlineTextView;
	private TextView			_emptyCartTextView;
	private LinearLayout		_cartItemListLinearLayout;
	private TextView			_totalTextView;
	private TextView 			_totalValueTextView;
	private TextView 			_instructionTextView;
	private EditText 			_instructionEditText;
	private TextView 			_roomNumberTextView;
	private EditText 			_roomNumberValueEditText;
	private TextView 			_yourNameTextView;
	private EditText 			_yourNameValueEdiText;
	private Button 				_orderButton;
	private TextView 			_deliverTextView;
	private RadioGroup			_optionDeliver;
	private RadioButton			_option1;
	private RadioButton			_option2;
	private RadioButton			_option3;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// TAG is inherited and is the tag the failure log in _httpResult writes under.
		TAG = "com.velnono.activity.hotel.CartFormActivity";
		
    	setContentView(View.inflate(this, R.layout.cart_form_activity_layout, null));

		FlurryAgent.logEvent("Hotel_Section_Cart_Opened");

    	// Views must be bound before setActions, setTexts and createCart, since all of them
    	// dereference the fields set here.
    	loadViews();
    	setActions();	
    	setTexts();

    	createCart();
    	updateTotal();
	}
	

    /**
     * This method create cart
     */
	private void createCart(){
    	
    	// Created even when the singleton is missing, so updateCart and setModificationModeForItem
    	// loop over an empty list instead of a null one.
    	_cartItemLines = new ArrayList<CartItemLineForm>();
   	
    	if(CartManager.getInstance() != null){
    		
	    	HashMap<Item, Integer> cart = CartManager.getInstance().getCart();
	    	if(cart != null && cart.size() > 0){
	    		
	    		// With items the empty-cart label is hidden; with a null or empty cart the list is
	    		// hidden instead and the label stays visible.
	    		_emptyCartTextView.setVisibility(View.GONE);
	    		
	    		Set<Entry<Item, Integer>> cartSet = cart.entrySet();
	    		Iterator<Entry<Item, Integer>> cartIterator = cartSet.iterator();
	    		// One line per map entry, in HashMap iteration order, so the display order need
	    		// not match the order items were added; every line starts outside edit mode.
	    		while(cartIterator.hasNext()) {
	    			
	    			Map.Entry<Item, Integer> entry = cartIterator.next();
	    			Item item = entry.getKey();
	    			
	    			CartItemLineForm cartItemLineForm = new CartItemLineForm(this);
					cartItemLineForm.setContent(item, entry.getValue());
					cartItemLineForm.setModificationItemMode(false);
					_cartItemListLinearLayout.addView(cartItemLineForm);
					_cartItemLines.add(cartItemLineForm);
	    		}	
	    	}
	    	else{
	    		_cartItemListLinearLayout.setVisibility(View.GONE);
	    	}
    	}
    }
	
    /**
     * This method update total
     */
    public void updateTotal(){
    	
    	// Sums price times quantity over the manager's cart, not over the displayed lines, so it
    	// reflects the current cart even after lines are removed.
    	BigDecimal total = BigDecimal.ZERO;
    	
    	HashMap<Item, Integer> cart = CartManager.getInstance().getCart();
    	if(cart != null && cart.size() > 0){
    			    		
    		Set<Entry<Item, Integer>> cartSet = cart.entrySet();
    		Iterator<Entry<Item, Integer>> cartIterator = cartSet.iterator();
    		while(cartIterator.hasNext()) {
    			
    			Map.Entry<Item, Integer> entry = cartIterator.next();
	   			Item item = entry.getKey();
	   			
	   			// Only items whose price type is "numeric" count; any other price type adds
	   			// nothing to the total.
	   			if(item != null && item.getPrice() != null && item.getPriceType().equals("numeric")){
		   			// Decimal prices are kept exact. A price of "12" with quantity 3 adds 36, and
		   			// "6.50" with quantity 2 adds 13.00.
		   			BigDecimal price = new BigDecimal(item.getPrice());
	    			total = total.add(price.multiply(BigDecimal.valueOf(entry.getValue())));
	    		}
    		}
    	}
    	setTotal(total);
    }
    
    /**
     * This method update cart when cart modified
     */
    public void updateCart(){ 	
    	// Removes each line whose item now has a count of zero in the manager. Removing shifts
    	// later lines down, which is why the index is reset; with three lines and the second at
    	// zero, the scan checks 0 and 1 (removed), then 0 and 1 again.
    	for(int i=0; i<_cartItemLines.size(); i++){
    		
    		CartItemLineForm line = _cartItemLines.get(i);
    		if(CartManager.getInstance().getNbofItem(line.getItem()) == 0){
    			_cartItemListLinearLayout.removeView(line);
    			_cartItemLines.remove(line);
    			// restart the scan from the first line after the increment
    			i=-1;	
    		}   		
    	}
    }

    
    /**
     * toPlainString avoids exponent notation, so a total held as 1E+3 shows as 1000.
     */
    private void setTotal(BigDecimal price){
    	// The amount is shown as written in the prices, followed by " e".
    	_totalValueTextView.setText(price.toPlainString()+" e");
    }

    private void setActions(){
    	_closeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Closes without calling setResult, so the caller receives Android's default
				// canceled result.
				finish();						
			}
		});
    	
    	// An empty or missing cart is reported before the form fields are checked; a room number
    	// or name of only spaces has a nonzero length and passes.
    	_orderButton.setOnClickListener( new Button.OnClickListener() {
			public void onClick(View v){
				
				/** Check if the cart is empty or not */
		    	if(CartManager.getInstance().getCart() == null || CartManager.getInstance().getCart().size() == 0){
		    		displayErrorMessage("orderPopupMsgNoItems");
		    	}
		    	else{
		    		
		    		/** Check if name / room number not empty*/
		    		if(_roomNumberValueEditText.getText().length()==0 || _yourNameValueEdiText.getText().length()==0){
		    			displayErrorMessage("jpFormValidateErrorBody");
		    		}
		    		else{
		    			// Disabled until the server answers, so a second tap sends no second order.
		    			_orderButton.setEnabled(false);
		    			sendRequest();
		    		}	
		    	} 
				
			}
    		});
    }
    
	/**
	 * Build the post string for the cart items. The first item id is left
	 * without a key, the caller puts it under "items[0][_id]".
	 * @return a string formatted
	 */
	private String buildStringFromCart() {

		// With two entries, ids a and b with quantities 2 and 1, the result is
		// a&items[0][number]=2&items[1][_id]=b&items[1][number]=1. Indexes follow HashMap order,
		// and a null or empty cart gives an empty string.
		StringBuilder sb = new StringBuilder();
		
    	HashMap<Item, Integer> cart = CartManager.getInstance().getCart();
    	int nbOfItems = 0;
    	if(cart != null && cart.size() > 0){

    		Set<Entry<Item, Integer>> cartSet = cart.entrySet();
    		Iterator<Entry<Item, Integer>> cartIterator = cartSet.iterator();
    		while(cartIterator.hasNext()) {
    			
    			// Every item after the first gets its own items[n][_id]= key; the first has none
    			// because sendRequest stores the whole string as the value of that key.
    			if (nbOfItems > 0){
    				sb.append("&items");
    				sb.append("["+nbOfItems+"]");
    				sb.append("[_id]=");
    			}
    			
    			Map.Entry<Item, Integer> entry = cartIterator.next();
    			sb.append(entry.getKey().getId());
    			sb.append("&items");
    			sb.append("["+nbOfItems+"]");
    			sb.append("[number]=");
    			sb.append(entry.getValue());
    			nbOfItems++;
    		}
    	}
			
		return sb.toString();
	}
	
	
    /**
     * This method sets the result OK and closes the activity
     */
    private void doFinish(){
			
		// The result intent carries no extras, so the caller learns only that the order succeeded.
		Intent resultIntent = new Intent();
		setResult(RESULT_OK, resultIntent);
		finish();	
    }
    
    /**
     * This method send the order to server
     */
    private void sendRequest(){
    	    	
    	HashMap<String, String> paramaters = new HashMap<String, String>();
    	paramaters.put("instructions", _instructionEditText.getText().toString());
    	paramaters.put("roomNumber", _roomNumberValueEditText.getText().toString());
    	paramaters.put("name", _yourNameValueEdiText.getText().toString());
    	
    	// Option 2 maps to delivery and option 3 to checkout; option 1, or no selection, adds no
    	// billing parameter at all.
    	int selectedId = _optionDeliver.getCheckedRadioButtonId();
    	if(selectedId == _option2.getId()){
    		paramaters.put("billing", "delivery");
    	}
    	else if(selectedId == _option3.getId()){
    		paramaters.put("billing", "checkout");
    	}
    	
    	// The whole cart string goes in as a single parameter value, with the later item keys
    	// embedded after the first id. It is posted with _httpResult as the callback to a path
    	// ending in the app id read from string resources.
    	paramaters.put("items[0][_id]", buildStringFromCart());
    	
    	/** Send the order to the server */
    	HttpClient.getInstance().post("https://booking.example/api/vi/book/"+getResources().getString(R.string.gfi_app_id), paramaters, _httpResult);
    	 
    }

    /**
     * This method handler networks HTTP request
     */
    private HttpResult _httpResult = new HttpResult() {

		@Override
		public void onSuccess(HttpRequest request, int httpStatus, Object result) {
			
			// Logs the same event name as the failure path, told apart only by the Result
			// parameter, then closes with RESULT_OK; the order button stays disabled because the
			// activity is finishing.
			Map<String, String> articleParams = new HashMap<String, String>();
    		articleParams.put("Result", "success");  

    		FlurryAgent.logEvent("Hotel_Section_Cart_Ordered", articleParams);
    		
			doFinish();
		}

		@Override
		public void onFailed(HttpRequest request, int httpStatus, Exception e) {
			
			Map<String, String> articleParams = new HashMap<String, String>();
    		articleParams.put("Result", "failed");  

    		FlurryAgent.logEvent("Hotel_Section_Cart_Ordered", articleParams);
			
			//Toast error when sending request, on the UI thread since this runs on the HTTP worker
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(CartFormActivity.this, GFIStringUtil.GFIgetString("orderPopupMsgError"), Toast.LENGTH_LONG).show();
					// Re-enabling the button here is what allows a retry after a failed order.
					_orderButton.setEnabled(true);
				}
			});
			// Only the exception goes to the log; the httpStatus argument is not recorded.
			Log.e(TAG, "Request sent failed", e);
		}
	};

	
    /**
     * This method display error message in a modal frame
     * @param err key of the error message
     */
    private void displayErrorMessage(String err){
		
    	// err is a string key resolved through GFIStringUtil, not display text; the title always
    	// comes from the "errorLabel" key and OK only dismisses the dialog.
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setMessage(GFIStringUtil.GFIgetString(err))
    	.setTitle(GFIStringUtil.GFIgetString("errorLabel"))
               .setPositiveButton(R.string.ok,
               new DialogInterface.OnClickListener() {
           public void onClick(DialogInterface dialog, int id) {
        	  dialog.dismiss();
          }
        });
    	   
    	AlertDialog dialog = builder.create();
    	dialog.show();  
    }
	
    /**
     * Set modification mode for the item
     * @param item the item to modify
     */
	public void setModificationModeForItem(Item item){
		
		// Turns edit mode off on every line, then back on for lines whose item equals the
		// argument, so afterwards only matching lines are editable; an item not in the cart leaves
		// every line read-only.
		for(int i=0; i<_cartItemLines.size(); i++){
			_cartItemLines.get(i).setModificationItemMode(false);
			if(_cartItemLines.get(i).getItem().equals(item)){
				_cartItemLines.get(i).setModificationItemMode(true);
			}
		}	
	}
	
	/**
     * Load all texts
     */
	private void setTexts(){
		
		// The span covers the full length of the string, so the whole cart title is underlined.
		SpannableString spanString = new SpannableString(GFIStringUtil.GFIgetString("orderMyCart"));
		spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);
		
    	_myCartTitleUnderlineTextView.setText(spanString);
    	_emptyCartTextView.setText(GFIStringUtil.GFIgetString("orderCartListEmpty"));
    	_totalTextView.setText(GFIStringUtil.GFIgetString("orderTotal"));
    	_instructionTextView.setText(GFIStringUtil.GFIgetString("orderInstructions"));
    	_roomNumberTextView.setText(GFIStringUtil.GFIgetString("orderRoom"));
    	_yourNameTextView.setText(GFIStringUtil.GFIgetString("orderYourName"));
    	_orderButton.setText(GFIStringUtil.GFIgetString("orderOrder"));
    	_deliverTextView.setText(GFIStringUtil.GFIgetString("orderBillingPreference"));
    	_option1.setText(GFIStringUtil.GFIgetString("orderBillingPreferenceIndifferent"));
    	_option2.setText(GFIStringUtil.GFIgetString("orderBillingPreferenceDelivery"));
    	_option3.setText(GFIStringUtil.GFIgetString("orderBillingPreferenceCheckout"));

	}
	
    /**
     * Load views from layout
     */
	private void loadViews(){
		
		// Each cast must match the view type declared for that id in cart_form_activity_layout, or
		// a ClassCastException is thrown here.
		_closeButton							= (ImageView) findViewById(R.id.close_cart_icon_image_view);
    	_myCartTitleUnderlineTextView			= (TextView) findViewById(R.id.my_cart_title_underline_text_view);
    	_emptyCartTextView						= (TextView) findViewById(R.id.empty_cart_text_view);
    	_cartItemListLinearLayout 				= (LinearLayout) findViewById(R.id.cart_item_list_linear_layout); 
    	_totalTextView							= (TextView) findViewById(R.id.total_text_view);
    	_totalValueTextView						= (TextView) findViewById(R.id.total_value_text_view);
    	
    	_instructionTextView					= (TextView) findViewById(R.id.instruction_text_view);
    	_instructionEditText					= (EditText) findViewById(R.id.instruction_value_edit_text);
    	_roomNumberTextView						= (TextView) findViewById(R.id.room_number_text_view);
    	_roomNumberValueEditText				= (EditText) findViewById(R.id.room_number_value_text_view);
    	_yourNameTextView						= (TextView) findViewById(R.id.your_name_text_view);
    	_yourNameValueEdiText					= (EditText) findViewById(R.id.your_name_value_text_view);
    	_orderButton							= (Button) findViewById(R.id.order_button);
    	
    	_deliverTextView						= (TextView) findViewById(R.id.deliver_text_view);
    	_optionDeliver 							= (RadioGroup)findViewById(R.id.radioDeliver);
		_option1								= (RadioButton)findViewById(R.id.radio1);
		_option2								= (RadioButton)findViewById(R.id.radio2);
		_option3								= (RadioButton)findViewById(R.id.radio3);

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		// Plays a slide transition whenever an activity started from here returns, whatever its
		// request code, result or data.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
	
	
}
