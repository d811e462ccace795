/*
 * Builds a horizontal strip of contact and social buttons for the hotel, embedded as one
 * full-width cell in an outer list. The constructor assembles a CellList from DataManager data and
 * gives it to a SocialButtonAdapter held in a static field. SocialViewHolder reads that same
 * static adapter when it is created, so a SocialItemCell must be constructed before any
 * SocialViewHolder. Clicks inside the strip are relayed to the outer list's adapter as if they
 * came from this cell's holder.
 */
package com.velnono.core.cell;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.velnono.R;
import com.velnono.core.ViewType;
import com.velnono.app.hotel.SocialButtonAdapter;
import com.velnono.core.helper.DataManager;
import com.velnono.core.model.SlotType;
import com.velnono.core.model.SocialSlot;

import fr.pridenix.recyclerview_helper.CellAdapter;
import fr.pridenix.recyclerview_helper.CellList;
import fr.pridenix.recyclerview_helper.RecyclerCell;
import fr.pridenix.recyclerview_helper.RecyclerViewHelper;

public class SocialItemCell extends RecyclerCell {
    private static final String TAG = SocialItemCell.class.getSimpleName();

    /**
     * Static, so each new SocialItemCell replaces the adapter used by every SocialViewHolder
     * created after it.
     */
    private static SocialButtonAdapter mAdapter;

    private CellList mCellList = new CellList();

    /**
     * The order of adds is the display order: a header cell, then phone, locate and mail, then the
     * optional channels. Phone and mail are added even when the hotel's phone or email is null.
     * DataManager's hotel and app must be non-null, or these calls throw.
     */
    public SocialItemCell() {
        mCellList.addHeader(new SocialSlotHeaderCell());

        mCellList.add(new SocialSlotCell(new SocialSlot(SlotType.PHONE, DataManager.getInstance().getHotel().getPhone())));
        mCellList.add(new SocialSlotCell(new SocialSlot(SlotType.LOCATE, null)));
        mCellList.add(new SocialSlotCell(new SocialSlot(SlotType.MAIL, DataManager.getInstance().getHotel().getEmail())));

        // Each optional channel is added only when its value is non-null and non-empty. For
        // example, with only a Facebook id set, the list is header, phone, locate, mail, Facebook,
        // footer.
        if ((DataManager.getInstance().getApp().getKakaoURL() != null) && (DataManager.getInstance().getApp().getKakaoURL().length() > 0)) {
            mCellList.add(new SocialSlotCell(new SocialSlot(SlotType.KAKAO, DataManager.getInstance().getApp().getKakaoURL())));
        }

        if ((DataManager.getInstance().getApp().getFacebookId() != null) && (DataManager.getInstance().getApp().getFacebookId().length() > 0)) {
            mCellList.add(new SocialSlotCell(new SocialSlot(SlotType.FACEBOOK, DataManager.getInstance().getApp().getFacebookId())));
        }

        if ((DataManager.getInstance().getApp().getTripAdvisorURL() != null) && (DataManager.getInstance().getApp().getTripAdvisorURL().length() > 0)) {
            mCellList.add(new SocialSlotCell(new SocialSlot(SlotType.TRIPADVISOR, DataManager.getInstance().getApp().getTripAdvisorURL())));
        }

        if ((DataManager.getInstance().getApp().getInstagramURL() != null) && (DataManager.getInstance().getApp().getInstagramURL().length() > 0)) {
            mCellList.add(new SocialSlotCell(new SocialSlot(SlotType.INSTAGRAM, DataManager.getInstance().getApp().getInstagramURL())));
        }

        if ((DataManager.getInstance().getApp().getTwitterId() != null) && (DataManager.getInstance().getApp().getTwitterId().length() > 0)) {
            mCellList.add(new SocialSlotCell(new SocialSlot(SlotType.TWITTER, DataManager.getInstance().getApp().getTwitterId())));
        }

        if ((DataManager.getInstance().getApp().getPinterestURL() != null) && (DataManager.getInstance().getApp().getPinterestURL().length() > 0)) {
            mCellList.add(new SocialSlotCell(new SocialSlot(SlotType.PINTEREST, DataManager.getInstance().getApp().getPinterestURL())));
        }

        if ((DataManager.getInstance().getApp().getGoogleplusURL() != null) && (DataManager.getInstance().getApp().getGoogleplusURL().length() > 0)) {
            mCellList.add(new SocialSlotCell(new SocialSlot(SlotType.GOOGLEPLUS, DataManager.getInstance().getApp().getGoogleplusURL())));
        }

        if ((DataManager.getInstance().getApp().getLinkedinURL() != null) && (DataManager.getInstance().getApp().getLinkedinURL().length() > 0)) {
            mCellList.add(new SocialSlotCell(new SocialSlot(SlotType.LINKEDIN, DataManager.getInstance().getApp().getLinkedinURL())));
        }

        // The footer reuses SocialSlotHeaderCell, so the strip has the same empty cell at both
        // ends.
        mCellList.addFooter(new SocialSlotHeaderCell());

        mAdapter = new SocialButtonAdapter();
        mAdapter.setData(mCellList);
    }

    @Override
    public int getViewType() {
        return ViewType.CELL_SOCIAL;
    }

    @Override
    public void onBindViewHolder(BaseHolder holder) {
        if (holder instanceof SocialViewHolder) {
            SocialViewHolder socialViewHolder = (SocialViewHolder) holder;

            // Reloads this cell's list into the shared adapter on every bind, because that adapter
            // may have been given another cell's list since.
            mAdapter.setData(mCellList);

            // The holder constructor normally attaches the adapter already; this covers a
            // RecyclerView that ends up without one.
            if (socialViewHolder.mRecyclerView.getAdapter() == null) {
                socialViewHolder.mRecyclerView.setAdapter(mAdapter);
            }
        }
    }

    @Override
    public int getSpanSize() {
        // Full-width cell, the same span value that VoucherCell returns.
        return GridLayoutManager.LayoutParams.MATCH_PARENT;
    }

    public static class SocialViewHolder extends BaseHolder {
        public RecyclerView mRecyclerView = (RecyclerView) getView().findViewById(R.id.cell_social_recycler_view);

        public SocialViewHolder(final ViewGroup parent) {
            super(parent, R.layout.cell_social);

            mRecyclerView.setAdapter(mAdapter);

            // Tells RecyclerView that adapter content changes do not change its own size, so it
            // can skip a full relayout for them.
            mRecyclerView.setHasFixedSize(true);

            // Forwards the view type reported by the inner click to the outer adapter, attributed
            // to this holder, so the outer list's listener handles social actions.
            mAdapter.setOnItemClickListener(new CellAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, int viewType) {
                    SocialViewHolder.this.getAdapter().onItemHolderClick(SocialViewHolder.this, viewType);
                }
            });

            LinearLayoutManager linearLayoutManager = RecyclerViewHelper.getLayoutManager(getContext(), 1, RecyclerViewHelper.HORIZONTAL, mAdapter);
            mRecyclerView.setLayoutManager(linearLayoutManager);
        }
    }
}
