/*
 * A compound view that shows one orderable item: its name, its formatted price, a feature text
 * that expands on tap, and a quantity stepper with an add-to-cart button. Both constructors
 * inflate the layout into this view. They then run loadViews before setTexts, initDefaultValues
 * and setActions, because those three use the view fields that loadViews fills. setContent binds
 * the Item later, and it has to run before the add button is pressed with a count above zero,
 * since the add handler reads that item. The count _nb_item is shared by the plus, minus and add
 * handlers and is redrawn after every change.
 */
package com.velnono.core.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velnono.R;
import com.velnono.app.hotel.CartFormActivity;
import com.velnono.core.helper.CartManager;
import com.velnono.core.helper.CurrencyUtils;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.GFIStringUtil;
import com.velnono.core.helper.ViewUtils;
import com.velnono.core.model.Item;

public class OrderableLineDescription extends LinearLayout {

    private final static String TAG = "com.velnono.component.OrderableLineDescription";

    private LinearLayout _orderableLineLinearLayout;

    private LinearLayout _featureDescriptionLinearLayout;

    private TextView _descriptionTextView;

    private TextView _descriptionPriceTextView;

    private ImageView _descriptionMoreTextView;

    private TextView _featureDescriptionTextView;

    private ImageView _buttonPlusImage;

    private ImageView _buttonMinusImage;

    private RelativeLayout _cartLineRelativeLayout;

    private LinearLayout _addToCartLinearLayout;

    private Button _buttonAddToCart;

    private TextView _nbItemTextView;

    /**
     * Quantity picked with the stepper. The minus handler keeps it from going below zero, and it
     * goes back to zero after each successful add.
     */
    private int _nb_item;

    /**
     * Item bound by setContent. The add handler passes it to the cart and uses its name in the
     * toast.
     */
    private Item _item;

//  ---------------------------------

    public OrderableLineDescription(Context context) {
        super(context);
        // Attaching to this view makes the layout's children children of this LinearLayout, so
        // findViewById in loadViews can reach them.
        LayoutInflater.from(context).inflate(R.layout.orderable_line_description_layout, this, true);

        loadViews();
        setTexts();

        initDefaultValues();
        setActions();
    }

    public OrderableLineDescription(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.orderable_line_description_layout, this, true);
        setClickable(true);

        init(attrs);
        loadViews();
        setTexts();

        initDefaultValues();
        setActions();
    }

    private void init(AttributeSet attrs) {
    }


//  ---------------------------------

    private void setActions() {
        _buttonPlusImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                _nb_item += 1;
                _nbItemTextView.setText(String.valueOf(_nb_item));
            }
        });

        _buttonMinusImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count floors at zero: from 1 it goes to 0, and from 0 it stays at 0.
                _nb_item = (_nb_item - 1 >= 0)
                        ? _nb_item - 1 : _nb_item;
                _nbItemTextView.setText(String.valueOf(_nb_item));
            }
        });


        _buttonAddToCart.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A zero count or a missing cart singleton makes the press do nothing at all.
                // There is no toast, no reset and no navigation.
                if (CartManager.getInstance() != null && _nb_item > 0) {
                    CartManager.getInstance()
                            .addXItemsToCart(_item, _nb_item);

                    // The number in the toast comes from the cart's own map for this item, read
                    // after the addition, rather than from _nb_item.
                    Toast.makeText(
                            getContext(),
                            _item.getName() + " x "
                                    + String.valueOf(CartManager.getInstance().getCart().get(_item)),
                            Toast.LENGTH_LONG
                    ).show();

                    _nb_item = 0;
                    _nbItemTextView.setText(String.valueOf(_nb_item));

                    // The context is cast to Activity, so this view must be inflated with an
                    // Activity context. The activity receives the result under request code 42.
                    Intent cartFormIntent = new Intent(getContext(), CartFormActivity.class);
                    ((Activity) getContext()).startActivityForResult(cartFormIntent, 42);
                    ((Activity) getContext()).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            }
        });

    }

    private void setTexts() {
        // The button label is looked up by key through the app's string helper, not from Android
        // resources.
        _buttonAddToCart.setText(GFIStringUtil.GFIgetString("roomserviceCheckOut"));
    }

    private void initDefaultValues() {
        _nb_item = 0;
        _nbItemTextView.setText(String.valueOf(_nb_item));
    }

//  ---------------------------------

    public void setContent(Item item) {
        _item = item;

        // Each bind starts with the feature panel collapsed, whatever state an earlier bind left
        // it in.
        _featureDescriptionLinearLayout.setVisibility(View.GONE);
        _descriptionTextView.setText(item.getName());

        // A price type of "numeric" selects NUMERIC formatting, and any other value selects TEXT.
        // The currency comes from the app held by DataManager.
        String price = CurrencyUtils.getPriceFormattedByCurrency(
                item.getPriceType().equals("numeric") ? CurrencyUtils.PriceType.NUMERIC : CurrencyUtils.PriceType.TEXT,
                item.getPrice(),
                DataManager.getInstance().getApp().getCurrency()
        );
        // The price text is set only when the helper returns false. Otherwise the view is left as
        // the helper made it.
        if (!ViewUtils.hideViewsIfEmptyText(price, _descriptionPriceTextView))
            _descriptionPriceTextView.setText(price);


        // Cart controls are hidden only when the app exists and reports the cart disabled. A
        // missing DataManager or app leaves them shown.
        if (DataManager.getInstance() != null && DataManager.getInstance().getApp() != null && DataManager.getInstance().getApp().getDisableCart()) {
            _cartLineRelativeLayout.setVisibility(View.GONE);
            _buttonAddToCart.setVisibility(View.GONE);
            _addToCartLinearLayout.setVisibility(View.GONE);
        }

        // Keep the expandable feature description unless there is none and the cart is disabled
        if ((item.getFeatures() != null && ((item.getFeatures() != null && item.getFeatures().length != 0)
                && !(item.getFeatures() != null && item.getFeatures().length == 1 && item.getFeatures()[0].equals("")))) ||
                (DataManager.getInstance() == null || DataManager.getInstance().getApp() == null || !DataManager.getInstance().getApp().getDisableCart())) {
            // The branch is reached when there is a real feature or the cart is not disabled, but
            // the toggle needs at least one entry. Features {""} with the cart enabled land here:
            // the text is set to "" and the more icon stays. Null features with the cart enabled
            // also land here, but no tap handler is set.
            if (item.getFeatures() != null && item.getFeatures().length > 0) {
                _featureDescriptionTextView.setText(item.getFeatures()[0]);
                // setOnClickListener replaces any handler from an earlier bind. Each tap flips the
                // panel between GONE and VISIBLE, and INVISIBLE counts as not visible, so it
                // becomes VISIBLE.
                _orderableLineLinearLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        _featureDescriptionLinearLayout.setVisibility(_featureDescriptionLinearLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                    }
                });
            }
        } else
            _descriptionMoreTextView.setVisibility(View.GONE);
    }


//  ---------------------------------

    private void loadViews() {
        // Each cast must match the view type declared in the layout, or construction fails with a
        // ClassCastException.
        _orderableLineLinearLayout = (LinearLayout) findViewById(R.id.orderable_line_linear_layout);
        _descriptionTextView = (TextView) findViewById(R.id.line_orderable_description_text_view);
        _descriptionPriceTextView = (TextView) findViewById(R.id.line_orderable_price_text_view);
        _descriptionMoreTextView = (ImageView) findViewById(R.id.line_orderable_more_text_view);
        _featureDescriptionLinearLayout = (LinearLayout) findViewById(R.id.feature_description_linear_layout);
        _featureDescriptionTextView = (TextView) findViewById(R.id.feature_description_text_view);
        _buttonPlusImage = (ImageView) findViewById(R.id.button_plus_image);
        _buttonMinusImage = (ImageView) findViewById(R.id.button_minus_image);
        _buttonAddToCart = (Button) findViewById(R.id.button_add_to_cart);
        _addToCartLinearLayout = (LinearLayout) findViewById(R.id.add_to_cart_linear_layout);
        _cartLineRelativeLayout = (RelativeLayout) findViewById(R.id.cart_line_relative_layout);

        _nbItemTextView = (TextView) findViewById(R.id.how_many_item_booked_text_view);

        // The plus image, the minus image and the add-to-cart container are made clickable
        // explicitly.
        _buttonPlusImage.setClickable(true);
        _buttonMinusImage.setClickable(true);
        _addToCartLinearLayout.setClickable(true);
    }

}
