package com.velnono.core.helper;

import android.widget.ImageView;

import com.velnono.core.model.Image;
import com.jayway.jsonpath.JsonPath;
import com.squareup.picasso.Picasso;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class ImageUtil {

	private final static String TAG = ImageUtil.class.getSimpleName();
	/**
	 * Requested sizes are scaled down by this factor, e.g. 1080x1920 becomes 648x1152.
	 */
	private static final float MULTIPLIER = 0.6f; // Scale applied to the requested size.

	public static String getHost() {
        // A null DataManager falls back to the fixed default host.
        return (DataManager.getInstance() != null ? DataManager.getInstance().getAssetRoot() + "/" : "http://cms.example/assets/images/modified/");
	}
	
	public static String urlForSize(Image image) {
		return urlForSize(image, DisplayUtil.getInstance().getScreenWidth(), DisplayUtil.getInstance().getScreenHeight());
	}
	
	public static String urlForSize(Image image, int width, int height){
		return ImageUtil.getHost()+ImageUtil.filenameForSize(image.getId(), width, height, image.getExtension());
	}

	public static String urlForSize(String imageId) {
		return urlForSize(imageId, DisplayUtil.getInstance().getScreenWidth(), DisplayUtil.getInstance().getScreenHeight());
	}
	
	public static String urlForSize(String imageId, int width, int height){
		return ImageUtil.getHost()+ImageUtil.filenameForSize(imageId, width, height);
	}
	
	public static String filenameForSize(String imageId, int width, int height) {
		return ImageUtil.filenameForSize(imageId, width, height, "jpeg");
	}

	/**
	 * Builds "<id>.<w>x<h>[.<cache>].<ext>". For example, id "a", 1000x500 and cache "v2" give
	 * "a.600x300.v2.jpeg". The cache part is omitted when DataManager is missing or has no
	 * manifest entry.
	 */
	private static String filenameForSize(String imageId, int width, int height, String extension) {
		String imageFilename = imageId+"."+(int)(width*MULTIPLIER)+"x"+(int)(height*MULTIPLIER);

        String cache = DataManager.getInstance() != null ? DataManager.getInstance().getCacheManifestForImageId(imageId) : null;
        if(cache != null){
            imageFilename += "."+cache;
        }

        imageFilename += "."+extension;
		return imageFilename;
	}


    /**
     * Loads the image at that URL, showing the resource while it loads, when it fails and when
     * there is no URL.
     */
    public static void displayImage(ImageView imageView, String url, int placeholderResId) {
        if (url == null) {
            imageView.setImageResource(placeholderResId);
        } else {
            Picasso.with(imageView.getContext()).load(url).placeholder(placeholderResId).error(placeholderResId).into(imageView);
        }
    }

    public static void displayImageForSize(ImageView imageView, String imageId, int size) {
        Picasso.with(imageView.getContext()).load(urlForSize(imageId, size, size)).into(imageView);
    }

    public static void displayImageForSize(ImageView imageView, Image image, int width, int height) {
        Picasso.with(imageView.getContext()).load(urlForSize(image, width, height)).into(imageView);
    }

    /**
     * Read image model from json object of items
     * @param json Item json params
     * @return Image object
     */
    public static Image imageFromJson(JSONObject json) {
        JSONObject image = imageNodeFromJson(json);
        return (image != null ? new Image(image) : null);
    }

    /**
     * Get image json node from another json node
     * @param json node holding an "asset" entry
     * @return Image JSONObject node
     */
    public static JSONObject imageNodeFromJson(JSONObject json) {
        JSONObject image = null;
        if(json.containsKey("asset")) {
            Object asset = json.get("asset");
            if(asset instanceof JSONArray) {
                image = JsonPath.read(json, "$.asset.image[0]");
            } else if(asset instanceof JSONObject) {
                if(((JSONObject) asset).containsKey("image")) {
                    image = JsonPath.read(json, "$.asset.image");
                }
            }
        }
        return image;
    }
}
