/*
 * Renders one button of the strip that SocialItemCell builds. The slot's type alone selects three
 * things: a remote icon URL from DataManager's icon set, a bundled placeholder drawable, and the
 * ViewType code reported on click. On each bind, the remote icon is loaded only when DataManager
 * has an icon set and the selected URL is non-null. The placeholder is set on every handled bind,
 * so the button still shows a bundled image when no remote icon exists. Clicks go through the
 * holder's adapter via onItemHolderClick, which SocialItemCell's holder relays to the outer list.
 */
package com.velnono.core.cell;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.velnono.R;
import com.velnono.core.ViewType;
import com.velnono.core.helper.DataManager;
import com.velnono.core.model.SocialSlot;

import fr.pridenix.recyclerview_helper.RecyclerCell;

public class SocialSlotCell extends RecyclerCell {
    private static final String TAG = SocialSlotCell.class.getSimpleName();

    /**
     * Only getType() is read here; the slot's value (phone, email, URL or id) is never used by
     * this class.
     */
    private SocialSlot mSocialSlot;

    public SocialSlotCell(SocialSlot socialSlot) {
        mSocialSlot = socialSlot;
    }

    @Override
    public int getViewType() {
        return ViewType.CELL_SOCIAL_SLOT;
    }

    @Override
    public void onBindViewHolder(final BaseHolder holder) {
        if (holder instanceof SocialSlotViewHolder) {
            final SocialSlotViewHolder socialViewHolder = (SocialSlotViewHolder) holder;

            // Starts as null on every bind. If DataManager has no icon set, it stays null and no
            // image URI is applied.
            String url = null;

            // A type without a case here leaves the image, placeholder and listener exactly as the
            // recycled view had them.
            switch (mSocialSlot.getType()) {
                case PHONE:
                    // DataManager may have no icon set at all; the null check keeps the icon
                    // getter from being called on null.
                    if (DataManager.getInstance().getIcons() != null) url = DataManager.getInstance().getIcons().getContactPhoneIcon();

                    // Uri.parse throws on null, so a missing icon URL skips the remote load and
                    // leaves only the placeholder.
                    if (url != null) {
                        socialViewHolder.mImageView.setImageURI(Uri.parse(url));
                    }

                    // Shown while the remote icon loads, or permanently when no URI was applied.
                    socialViewHolder.mImageView.getHierarchy().setPlaceholderImage(R.drawable.ic_phone);

                    // A new listener on every bind replaces the one from the view's previous slot,
                    // so a recycled button reports its current slot's action.
                    socialViewHolder.mImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            socialViewHolder.getAdapter().onItemHolderClick(holder, ViewType.SOCIAL_PHONE);
                        }
                    });
                    break;
                // LOCATE is always in the list with a null value, yet it still gets an icon and a
                // click action like the others.
                case LOCATE:
                    if (DataManager.getInstance().getIcons() != null) url = DataManager.getInstance().getIcons().getContactLocateIcon();

                    if (url != null) {
                        socialViewHolder.mImageView.setImageURI(Uri.parse(url));
                    }

                    socialViewHolder.mImageView.getHierarchy().setPlaceholderImage(R.drawable.ic_locate);

                    socialViewHolder.mImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            socialViewHolder.getAdapter().onItemHolderClick(holder, ViewType.SOCIAL_LOCATE);
                        }
                    });
                    break;
                // MAIL is added even when the hotel email is null, so this button can appear with
                // no address behind it.
                case MAIL:
                    if (DataManager.getInstance().getIcons() != null) url = DataManager.getInstance().getIcons().getContactMailIcon();

                    if (url != null) {
                        socialViewHolder.mImageView.setImageURI(Uri.parse(url));
                    }

                    socialViewHolder.mImageView.getHierarchy().setPlaceholderImage(R.drawable.ic_mail);

                    socialViewHolder.mImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            socialViewHolder.getAdapter().onItemHolderClick(holder, ViewType.SOCIAL_MAIL);
                        }
                    });
                    break;
                // From here on, every slot type exists only when SocialItemCell found a non-empty
                // value for it. On-screen order follows SocialItemCell's list, not the order of
                // these cases.
                case FACEBOOK:
                    if (DataManager.getInstance().getIcons() != null) url = DataManager.getInstance().getIcons().getSocialFacebookIcon();

                    if (url != null) {
                        socialViewHolder.mImageView.setImageURI(Uri.parse(url));
                    }

                    socialViewHolder.mImageView.getHierarchy().setPlaceholderImage(R.drawable.ic_facebook);

                    socialViewHolder.mImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            socialViewHolder.getAdapter().onItemHolderClick(holder, ViewType.SOCIAL_FACEBOOK);
                        }
                    });
                    break;
                // Present when the app's TripAdvisor URL is non-empty; clicks report
                // SOCIAL_TRIP_ADVISOR.
                case TRIPADVISOR:
                    if (DataManager.getInstance().getIcons() != null) url = DataManager.getInstance().getIcons().getSocialTripAdvisorIcon();

                    if (url != null) {
                        socialViewHolder.mImageView.setImageURI(Uri.parse(url));
                    }

                    socialViewHolder.mImageView.getHierarchy().setPlaceholderImage(R.drawable.ic_trip_advisor);

                    socialViewHolder.mImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            socialViewHolder.getAdapter().onItemHolderClick(holder, ViewType.SOCIAL_TRIP_ADVISOR);
                        }
                    });
                    break;
                // Present when the app's Pinterest URL is non-empty; clicks report
                // SOCIAL_PINTEREST.
                case PINTEREST:
                    if (DataManager.getInstance().getIcons() != null) url = DataManager.getInstance().getIcons().getSocialPinterestIcon();

                    if (url != null) {
                        socialViewHolder.mImageView.setImageURI(Uri.parse(url));
                    }

                    socialViewHolder.mImageView.getHierarchy().setPlaceholderImage(R.drawable.ic_pinterest);

                    socialViewHolder.mImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            socialViewHolder.getAdapter().onItemHolderClick(holder, ViewType.SOCIAL_PINTEREST);
                        }
                    });
                    break;
                // Present when the app's Google Plus URL is non-empty; clicks report
                // SOCIAL_GOOGLE_PLUS.
                case GOOGLEPLUS:
                    if (DataManager.getInstance().getIcons() != null) url = DataManager.getInstance().getIcons().getSocialGooglePlusIcon();

                    if (url != null) {
                        socialViewHolder.mImageView.setImageURI(Uri.parse(url));
                    }

                    socialViewHolder.mImageView.getHierarchy().setPlaceholderImage(R.drawable.ic_googleplus);

                    socialViewHolder.mImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            socialViewHolder.getAdapter().onItemHolderClick(holder, ViewType.SOCIAL_GOOGLE_PLUS);
                        }
                    });
                    break;
                // Present when the app's Twitter id is non-empty; clicks report SOCIAL_TWITTER.
                case TWITTER:
                    if (DataManager.getInstance().getIcons() != null) url = DataManager.getInstance().getIcons().getSocialTwitterIcon();

                    if (url != null) {
                        socialViewHolder.mImageView.setImageURI(Uri.parse(url));
                    }

                    socialViewHolder.mImageView.getHierarchy().setPlaceholderImage(R.drawable.ic_twitter);

                    socialViewHolder.mImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            socialViewHolder.getAdapter().onItemHolderClick(holder, ViewType.SOCIAL_TWITTER);
                        }
                    });
                    break;
                // Present when the app's Instagram URL is non-empty; clicks report
                // SOCIAL_INSTAGRAM.
                case INSTAGRAM:
                    if (DataManager.getInstance().getIcons() != null) url = DataManager.getInstance().getIcons().getSocialInstagramIcon();

                    if (url != null) {
                        socialViewHolder.mImageView.setImageURI(Uri.parse(url));
                    }

                    socialViewHolder.mImageView.getHierarchy().setPlaceholderImage(R.drawable.ic_instagram);

                    socialViewHolder.mImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            socialViewHolder.getAdapter().onItemHolderClick(holder, ViewType.SOCIAL_INSTAGRAM);
                        }
                    });
                    break;
                // Present when the app's LinkedIn URL is non-empty; clicks report SOCIAL_LINKEDIN.
                case LINKEDIN:
                    if (DataManager.getInstance().getIcons() != null) url = DataManager.getInstance().getIcons().getSocialLinkedInIcon();

                    if (url != null) {
                        socialViewHolder.mImageView.setImageURI(Uri.parse(url));
                    }

                    socialViewHolder.mImageView.getHierarchy().setPlaceholderImage(R.drawable.ic_linkedin);

                    socialViewHolder.mImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            socialViewHolder.getAdapter().onItemHolderClick(holder, ViewType.SOCIAL_LINKEDIN);
                        }
                    });
                    break;
                // Present when the app's Kakao URL is non-empty; the placeholder is
                // ic_social_kakao and clicks report SOCIAL_KAKAO.
                case KAKAO:
                    if (DataManager.getInstance().getIcons() != null) url = DataManager.getInstance().getIcons().getSocialLinkedInIcon();

                    if (url != null) {
                        socialViewHolder.mImageView.setImageURI(Uri.parse(url));
                    }

                    socialViewHolder.mImageView.getHierarchy().setPlaceholderImage(R.drawable.ic_social_kakao);

                    socialViewHolder.mImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            socialViewHolder.getAdapter().onItemHolderClick(holder, ViewType.SOCIAL_KAKAO);
                        }
                    });
                    break;
            }
        }
    }

    /**
     * The field initializer runs after the BaseHolder constructor, so the cell_social_slot view is
     * already in place when the image view is looked up.
     */
    public static class SocialSlotViewHolder extends BaseHolder {
        public SimpleDraweeView mImageView = (SimpleDraweeView) getView().findViewById(R.id.cell_social_slot_image_view);

        public SocialSlotViewHolder(final ViewGroup parent) {
            super(parent, R.layout.cell_social_slot);
        }
    }
}
