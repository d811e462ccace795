/*
 * Lists the child elements stored in DataManager under a section id, one row each with a name and
 * a formatted price. Tapping a row returns its position to the caller as the string extra "result"
 * with RESULT_OK and closes the screen. The back view closes it without setting a result. The
 * inner adapter binds elements to rows, reuses recycled rows through a ViewHolder kept in each
 * row's tag, and uses list positions as item ids.
 */
package com.velnono.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velnono.R;
import com.velnono.core.helper.CurrencyUtils;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.GFIStringUtil;
import com.velnono.core.helper.ViewUtils;
import com.velnono.core.model.ChildrenElement;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * List of sub elements of a category.
 */
public class SectionListViewActivity extends GFIActivity {

	// Parameters.
	public static final String PARAM_SECTION_ID = "PARAM_SECTION_ID";
	
	/**
     * Instancing content of "cell. 
     */
    static class ViewHolder {
        /**
         * Holds a row's text views and is stored as the row's tag, so a recycled row skips
         * findViewById.
         */
        public TextView title;
		public TextView price;
    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    	TAG = getClass().getSimpleName();
    	
		setContentView(R.layout.section_list_view_activity_layout);
        
        ListView listview = (ListView)findViewById(R.id.section_list_view);
        View backToSectionView = findViewById(R.id.icon_list_view_rotate);
        
        String sectionId = getIntent().getStringExtra(PARAM_SECTION_ID);
        
        // Sub sections.
        ArrayList<ChildrenElement> childArr = new ArrayList<ChildrenElement>(); 
        // A section id with no entry leaves the empty list, so the adapter shows no rows.
        if (DataManager.getInstance() != null &&
                DataManager.getInstance().getChildrens() != null &&
                DataManager.getInstance().getChildrens().containsKey(sectionId)) {
        	childArr = DataManager.getInstance().getChildrens().get(sectionId);
        }            
        
        final ChildrenElememtArrayAdapter adapter = new ChildrenElememtArrayAdapter(this, childArr);
        listview.setAdapter(adapter);
        
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {
				Intent returnIntent = new Intent();
				// The position becomes a decimal string; the third row, for example, returns "2".
				String returns = "" + position;
				returnIntent.putExtra("result",returns);
				setResult(RESULT_OK,returnIntent);
				finish();
			}
		});
        registerForContextMenu(listview);       
        backToSectionView.setClickable(true);
        backToSectionView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {  
            	finish();
            } 
        });
	}	
	
	/**
	 * Array adapter to map the view cell with data "text".
	 *
	 */
	private class ChildrenElememtArrayAdapter extends ArrayAdapter<ChildrenElement> {

		ArrayList<ChildrenElement> _childArr;
		
		/**
		 * Filled once in the constructor with each element's index, and read by getItemId; for
		 * equal elements the later index overwrites the earlier one.
		 */
		HashMap<ChildrenElement, Integer> mIdMap = new HashMap<ChildrenElement, Integer>();
		
		public ChildrenElememtArrayAdapter(final Context context, final ArrayList<ChildrenElement> values) {
			super(context, 0, values);
			_childArr = values;
			
			if ( _childArr != null ) {
				for (int i = 0; i < _childArr.size(); ++i) {
					mIdMap.put(_childArr.get(i), i);
				}
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
	        View rowView = convertView;
	        
	        LayoutInflater inflater = LayoutInflater.from(getContext());
	        
	        // A new row is inflated only when no recycled view is offered; otherwise its holder is
	        // read back from the tag.
	        if (rowView == null) {
	        	rowView = inflater.inflate(R.layout.section_list_cell_layout, parent, false);
	        
	        	holder = new ViewHolder();
	        	
	        	holder.title = (TextView) rowView.findViewById(R.id.section_list_cell_title_text_view);
	        	holder.price = (TextView) rowView.findViewById(R.id.section_list_cell_price_text_view);
	        	
	            rowView.setTag(holder);
	        } else {
	            holder = (ViewHolder) rowView.getTag();
	        }
	        
	        ChildrenElement ce = _childArr.get(position);
	        if (ce != null) {
	        	holder.title.setText(ce.getName());	        
	        	
	        	// Price conversion.
	        	String price = CurrencyUtils.getPriceFormattedByCurrency(
	        			ce.getPriceType().equals("numeric") ? CurrencyUtils.PriceType.NUMERIC : CurrencyUtils.PriceType.TEXT, 
		        					ce.getPrice(), 
		        					DataManager.getInstance().getApp().getCurrency());
	        	// The label, a space and the price are written only when the helper returns false,
	        	// meaning it did not hide the view for empty text.
	        	if (!ViewUtils.hideViewsIfEmptyText(price, holder.price)) {
		        	holder.price.setText(GFIStringUtil.GFIgetString("fromLabel_Android") + " " + price);
	        	}
	        }
			return rowView;
		}

		@Override
		public boolean isEnabled(int position) {
			return true;
		}

		@Override
		public long getItemId(int position) {
			ChildrenElement item = getItem(position);
			// The id is the index recorded at construction, which is what lets hasStableIds report
			// true.
			return mIdMap.get(item);
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}
	}
}
