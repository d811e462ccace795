/*
 * Shows the app's configured language codes as a list of flag images and maps a language code,
 * together with the app id for two codes, to a flag drawable. The constructor loads the codes once
 * from the shared DataManager app model. getView then inflates or recycles a flag cell and fills
 * it through languageStringToResource, which NewHomeActivity also calls directly for its toolbar
 * flag.
 */
package com.velnono.app.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.velnono.R;
import com.velnono.core.helper.DataManager;

public class MenuLanguageAdapter  extends ArrayAdapter<String> {

    private static final String TAG = MenuLanguageAdapter.class.getSimpleName();

    public MenuLanguageAdapter(Context context) {
        // Layout resource 0 is passed because getView inflates cell_language itself instead of
        // using ArrayAdapter's default view.
        super(context, 0);

        // Codes are added once at construction; the adapter does not read the app model again
        // afterwards.
        addAll(DataManager.getInstance().getApp().getLanguages());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        // A null convertView means no recycled row is available, so a cell is inflated and its
        // ImageView is cached in a ViewHolder stored as the view's tag; otherwise the holder is
        // taken back from that tag.
        if (convertView == null) {
            final LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            convertView = layoutInflater.inflate(R.layout.cell_language, parent, false);

            // Cache views.
            viewHolder = new ViewHolder();

            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.cell_language_flag_image_view);

            // Set view properties.
            convertView.setTag(viewHolder);
        } else {
            // Recycle view.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The gfi_app_id string picks between flag variants for "ar" and "en"; every other code
        // ignores it.
        int resourceId = languageStringToResource(getContext().getString(R.string.gfi_app_id), getItem(position));
        viewHolder.imageView.setImageResource(resourceId);
        // The image also carries its language code as a tag, next to the adapter item at the same
        // position.
        viewHolder.imageView.setTag(getItem(position));

        return convertView;
    }

    /**
     * Plain lookup: "ko" and "kr" both give flag_kr, "ar" and "en" depend on app_id, and any
     * unknown code gets the platform alert icon. For example, "en" with "PLACEHOLDER_APP_ID_US"
     * gives flag_us, and with any other id it gives flag_en. language must not be null, because
     * switching on a null String throws NullPointerException.
     */
    public static int languageStringToResource(String app_id, String language) {
        int resourceId;
        switch (language) {
            case "ar":
                resourceId = app_id.equals("PLACEHOLDER_APP_ID_BHR") ? R.drawable.flag_bhr : R.drawable.flag_ar;
                break;
            case "de":
                resourceId = R.drawable.flag_de;
                break;
            case "en":
                resourceId = app_id.equals("PLACEHOLDER_APP_ID_US") ? R.drawable.flag_us : R.drawable.flag_en;
                break;
            case "es":
                resourceId = R.drawable.flag_es;
                break;
            case "fr":
                resourceId = R.drawable.flag_fr;
                break;
            case "it":
                resourceId = R.drawable.flag_it;
                break;
            case "ja":
                resourceId = R.drawable.flag_ja;
                break;
            case "ko":
                resourceId = R.drawable.flag_kr;
                break;
            case "kr":
                resourceId = R.drawable.flag_kr;
                break;
            case "nl":
                resourceId = R.drawable.flag_nl;
                break;
            case "ru":
                resourceId = R.drawable.flag_ru;
                break;
            case "sv":
                resourceId = R.drawable.flag_sv;
                break;
            case "zh":
                resourceId = R.drawable.flag_zh;
                break;
            case "pt":
                resourceId = R.drawable.flag_pt;
                break;
            default:
                resourceId = android.R.drawable.ic_dialog_alert;
                break;
        }
        return resourceId;
    }

    static class ViewHolder {
        ImageView imageView;
    }
}
