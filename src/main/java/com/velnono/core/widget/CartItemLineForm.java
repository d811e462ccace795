/*
 * Shows one cart line as two alternate rows: a summary row with "quantity x name" and the price,
 * and a modification row with minus and plus buttons. setContent fills both rows from an Item and
 * a quantity. The buttons change the quantity through CartManager, redraw this line from the count
 * the cart now holds, and ask the hosting CartFormActivity to update its total. Tapping the
 * summary row asks the activity to update the cart and to put this item into modification mode.
 * loadViews must run before setActions, and the view's context must be a CartFormActivity for any
 * click to work.
 */
package com.velnono.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnono.R;
import com.velnono.app.hotel.CartFormActivity;
import com.velnono.core.helper.CartManager;
import com.velnono.core.helper.CurrencyUtils;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.ViewUtils;
import com.velnono.core.model.Item;

import java.math.BigDecimal;

public class CartItemLineForm extends LinearLayout
{
    private static final String TAG = "com.velnono.component.CartItemLineForm";

    /**
     * Set by setContent and used by every click handler, so setContent must run before the user
     * can tap the line.
     */
    private Item                _item;
    private LinearLayout        _itemInfoLineLinearLayout;
    private LinearLayout        _modItemInfoLineLinearLayout;
    private TextView            _manyAndNameTextView;
    private TextView            _itemPriceTextView;
    private ImageView           _itemChevronSuppImageView;
    private TextView            _modItemButtonMinusTextView;
    private TextView            _modItemButtonPlusTextView;
    private TextView            _modItemManyAndNameTextView;

    public CartItemLineForm(Context context)
    {
        super(context);
        // Inflated with this layout as the attached root, so the findViewById calls in loadViews
        // find the children.
        LayoutInflater.from(context).inflate(R.layout.cart_item_line_form_linear_layout, this, true);
        loadViews();
        setActions();
    }

    public CartItemLineForm(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.cart_item_line_form_linear_layout, this, true);
        setClickable(true);
        loadViews();
        setActions();
        init(attrs);
    }

    private void init(AttributeSet attrs)
    {

    }

    /**
     * A null item changes nothing and keeps the previous item and texts. The quantity text is
     * always written; the price and the modification row depend on the check below.
     */
    public void setContent(Item item, int many)
    {
        if (item != null)
        {
            this._item = item;
            _manyAndNameTextView.setText(String.valueOf(many) + " x " + item.getName());
            // A price type of "numeric" selects numeric formatting in the app's currency; any
            // other value selects TEXT.
            String priceStr = CurrencyUtils.getPriceFormattedByCurrency(item.getPriceType().equals("numeric") ? CurrencyUtils.PriceType.NUMERIC : CurrencyUtils.PriceType.TEXT,
                    item.getPrice(), DataManager.getInstance().getApp().getCurrency());

            // The price text and the modification row text are written only when the helper
            // returns false.
            if(ViewUtils.hideViewsIfEmptyText(priceStr, _itemPriceTextView, _modItemManyAndNameTextView) == false)
            {
                // The displayed price is the raw price times the quantity, e.g. "15" × 3 = 45 and
                // "6.50" × 2 = 13.00; a price that is not numeric is shown as formatted.
                _itemPriceTextView.setText(item.getPriceType().equals("numeric") ? new BigDecimal(item.getPrice()).multiply(BigDecimal.valueOf(many)).toPlainString() : priceStr);
                // Keeps the modification row's text the same as the summary row's.
                _modItemManyAndNameTextView.setText(String.valueOf(many) + " x " + item.getName());
            };
        }
    }

    /**
     * Exactly one row is visible at a time: true shows the modification row and hides the summary
     * row.
     */
    public void setModificationItemMode(boolean mode)
    {
        this._itemInfoLineLinearLayout.setVisibility(mode ? View.GONE : View.VISIBLE);
        this._modItemInfoLineLinearLayout.setVisibility(mode ? View.VISIBLE : View.GONE);
    }

    private void setActions()
    {
        _itemChevronSuppImageView.setClickable(true);
        _modItemButtonPlusTextView.setClickable(true);
        _modItemButtonMinusTextView.setClickable(true);

        // The context is cast to CartFormActivity, so this line works only inside that activity.
        _itemInfoLineLinearLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ((CartFormActivity)getContext()).updateCart();
                ((CartFormActivity)getContext()).setModificationModeForItem(_item);
            }
        });

        _modItemButtonPlusTextView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The quantity is read back from CartManager rather than counted here, so the line
                // shows what the cart actually holds.
                CartManager.getInstance().addXItemsToCart(_item, 1);
                setContent(_item, CartManager.getInstance().getNbofItem(_item));
                ((CartFormActivity)getContext()).updateTotal();
            }
        });

        _modItemButtonMinusTextView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // What happens when the count reaches zero is decided by CartManager.
                CartManager.getInstance().removeXItemsToCart(_item, 1);
                setContent(_item, CartManager.getInstance().getNbofItem(_item));
                ((CartFormActivity)getContext()).updateTotal();
            }
        });
    }

    private void loadViews()
    {
        _itemInfoLineLinearLayout = (LinearLayout)findViewById(R.id.item_info_line_linear_layout);
        _modItemInfoLineLinearLayout = (LinearLayout)findViewById(R.id.mod_item_info_line_linear_layout);
        _manyAndNameTextView = (TextView)findViewById(R.id.item_many_and_name_text_view);
        _itemPriceTextView = (TextView)findViewById(R.id.item_price_text_view);
        _itemChevronSuppImageView = (ImageView)findViewById(R.id.item_chevron_supp_image_view);
        _modItemButtonMinusTextView = (TextView)findViewById(R.id.mod_item_button_minus_text_view);
        _modItemButtonPlusTextView = (TextView)findViewById(R.id.mod_item_button_plus_text_view);
        _modItemManyAndNameTextView = (TextView)findViewById(R.id.mod_item_many_and_name_text_view);
    }

    public Item getItem()
    {
        return _item;
    }
}
