/*
 * The today section's category filter, opened from entry 1 of the option menu. It lists the
 * categories TodayDatabaseHelper returns (weather categories and categories without items are left
 * out); each one is switched on or off with its check box, which is stored at once, and its name
 * opens the category's items in TodayItemListByCategory. The dismiss listener learns whether any
 * choice changed, so the section reloads its items only then.
 */
package com.velnono.app.magazine;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velnono.R;
import com.velnono.core.db.TodayDatabaseHelper;
import com.velnono.core.model.TodayCategory;

import java.util.ArrayList;

public class TodayCategoryFilterDialog extends DialogFragment {

    private static final String TAG = TodayCategoryFilterDialog.class.getSimpleName();

    private OnDismissListener mDismissListener;
    /**
     * Turns true at the first check box change and is never reset, so a box switched on and back
     * off still counts as a change; the value is handed to the dismiss listener.
     */
    private boolean mCategoriesChanged = false;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A plain Dialog with no title bar and a transparent window background, so only the
        // inflated layout's own drawing shows; onStart then stretches the window to the whole
        // screen.
        Dialog dialog = new Dialog(getActivity());
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.today_category_filter_dialog_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Categories are read from the database each time the view is created; the adapter keeps
        // these same objects and updates their activated state in place when a box changes.
        ArrayList<TodayCategory> categories = TodayDatabaseHelper.getInstance(getActivity()).getCategory().getAllCategories();
        ListView listView = (ListView) view.findViewById(R.id.today_category_filter_list_view);
        listView.setAdapter(new CategoryAdapter(getActivity(), categories));

        view.findViewById(R.id.today_category_filter_close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing goes through onDismiss, which reports the change flag to the
                // listener.
                TodayCategoryFilterDialog.this.dismiss();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() can return null, hence the guard; the size is set once the window exists so
        // the transparent window fills the screen rather than wrapping the layout.
        if (getDialog() != null) {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs for every dismiss that reaches this method, from the close button or from the
        // dialog being cancelled, so a set listener learns whether to reload.
        if (mDismissListener != null) {
            mDismissListener.OnDismissed(mCategoriesChanged);
        }
        super.onDismiss(dialog);
    }

    /**
     * Holds one listener; a later call replaces the earlier one.
     */
    public void addOnDismissListener(OnDismissListener listener) {
        mDismissListener = listener;
    }

    public void show(FragmentManager fm) {
        // Shown under a fixed tag in the given manager; the section passes its child fragment
        // manager.
        show(fm, "today_category_filter_dialog");
    }

    public interface OnDismissListener {
        /**
         * categoriesChanged is true when a category was switched on or off while the filter was
         * open.
         */
        void OnDismissed(boolean categoriesChanged);
    }

    private class CategoryAdapter extends BaseAdapter {

        private final LayoutInflater mInflater;
        private final Context mContext;
        private final ArrayList<TodayCategory> mCategories;

        CategoryAdapter(Context context, ArrayList<TodayCategory> categories) {
            mInflater = LayoutInflater.from(context);
            mContext = context;
            mCategories = categories;
        }

        @Override
        public int getCount() {
            // A null category list shows as an empty list instead of failing.
            return mCategories != null ? mCategories.size() : 0;
        }

        @Override
        public TodayCategory getItem(int position) {
            return mCategories.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Row views are recycled: a new row caches its child views in a ViewHolder tag and a
            // recycled one reuses them, so every field below must be set again for the new
            // position.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.today_category_filter_row_layout, parent, false);
                holder = new ViewHolder();
                holder.stripeView = convertView.findViewById(R.id.today_category_filter_row_stripe_view);
                holder.iconImageView = (ImageView) convertView.findViewById(R.id.today_category_filter_row_icon_image_view);
                holder.nameTextView = (TextView) convertView.findViewById(R.id.today_category_filter_row_name_text_view);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.today_category_filter_row_check_box);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final TodayCategory category = getItem(position);

            // Color.parseColor throws IllegalArgumentException for a colour string it cannot read,
            // so each category's color must be in a form it accepts, such as #RRGGBB.
            holder.stripeView.setBackgroundColor(Color.parseColor(category.getColor()));
            int iconId = category.getIconId(mContext);
            // An icon id of 0 means the category has no icon resource; the image view is hidden
            // then, and shown again when a recycled row gets a category that has one.
            holder.iconImageView.setVisibility(iconId != 0 ? View.VISIBLE : View.GONE);
            if (iconId != 0)
                holder.iconImageView.setImageResource(iconId);

            holder.nameTextView.setText(category.getName());
            // The listener is replaced on each bind so it opens the category now shown in this
            // row, not the one the recycled view held before.
            holder.nameTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), TodayItemListByCategory.class);
                    intent.putExtra(TodayItemListByCategory.CATEGORY_ID, category.getId());
                    intent.putExtra(TodayItemListByCategory.CATEGORY_NAME, category.getName());
                    startActivity(intent);
                    // The category's list opens over this dialog with the same slide-in transition
                    // the section uses for the weather screen.
                    getActivity().overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_no_anim);
                }
            });

            // The listener is cleared before the state is set, so a recycled row does not store
            // the previous category's state.
            holder.checkBox.setOnCheckedChangeListener(null);
            holder.checkBox.setChecked(category.isActivated());
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The choice is stored in the database at once, then copied into the in-memory
                    // category so a later rebind of this row shows the new state instead of the
                    // old one.
                    TodayDatabaseHelper.getInstance(mContext).getCategory().updateTodayCategoryById(category.getId(), isChecked);
                    category.setActivated(isChecked);
                    mCategoriesChanged = true;
                }
            });

            return convertView;
        }
    }

    /**
     * Static, since it only holds the four child views of one row and needs nothing from the
     * dialog.
     */
    static class ViewHolder {
        View stripeView;
        ImageView iconImageView;
        TextView nameTextView;
        CheckBox checkBox;
    }
}
