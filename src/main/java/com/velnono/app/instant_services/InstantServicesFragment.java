/*
 * Shows a single instant service: a full-screen background image and title, under a scrolling list
 * that holds a header cell, the service's body text and an order form. onCreate picks the first
 * child element under the section id from DataManager and reads a parallax ratio. onViewCreated
 * builds the views and the list only when a service was found. The form's date validator checks
 * the chosen date against the service's begin and end hours and requires it to be at least one
 * hour ahead. On submit, the form fields go to the CMS API, followed by a confirmation dialog on
 * success or an error toast on failure. mScrollY adds up the list scroll and drives the
 * background's parallax offset.
 */
package com.velnono.app.instant_services;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.velnono.R;
import com.velnono.core.cell.FormCell;
import com.velnono.core.cell.HeaderFullScreenCell;
import com.velnono.core.cell.TextCell;
import com.velnono.core.dialog.InstantServiceDialog;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.DataValidator;
import com.velnono.core.helper.DisplayUtil;
import com.velnono.core.helper.GFIStringUtil;
import com.velnono.core.helper.ImageUtil;
import com.velnono.core.helper.StringHelper;
import com.velnono.core.model.ChildrenElement;
import com.velnono.core.network.GfiCmsApiClient;

import fr.pridenix.recyclerview_helper.CellAdapter;
import fr.pridenix.recyclerview_helper.CellList;
import fr.pridenix.recyclerview_helper.RecyclerViewHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class InstantServicesFragment extends Fragment {

    /**
     * Argument key for the background parallax ratio, read with DEFAULT_PARALLAX_RATIO as the
     * fallback.
     */
    public static final String PARAM_PARALLAX_RATIO = "PARAM_PARALLAX_RATIO";

    private static final String TAG = InstantServicesFragment.class.getSimpleName();

    /**
     * Argument key for the section id whose children are looked up in DataManager.
     */
    public static final String PARAM_SECTION_ID = "PARAM_SECTION_ID";

    private float mParallaxRatio;
    private ChildrenElement mChildrenElement;

    /**
     * With 0.5 the background moves half as far as the list scrolls.
     */
    private static final float DEFAULT_PARALLAX_RATIO = 0.5f;
    private RecyclerView mRecyclerView;
    /**
     * Running total of vertical scroll in pixels since the listener was added.
     */
    private int mScrollY = 0;

    private CellAdapter mAdapter;
    private CellList mCellList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment expects arguments; both keys are read from them.
        String parentId = getArguments().getString(InstantServicesFragment.PARAM_SECTION_ID);
        ArrayList<ChildrenElement> childrenElements = null;
        // Only the first child under the section id is shown; if none exists mChildrenElement
        // stays null and onViewCreated shows nothing.
        if (DataManager.getInstance() != null && DataManager.getInstance().getChildrens() != null && DataManager.getInstance().getChildrens().containsKey(parentId)) {
            childrenElements = DataManager.getInstance().getChildrens().get(parentId);
        }
        if (childrenElements != null && childrenElements.size() > 0) {
            mChildrenElement = childrenElements.get(0);
        }
        mParallaxRatio = getArguments().getFloat(PARAM_PARALLAX_RATIO, DEFAULT_PARALLAX_RATIO);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_instant_services, container, false);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (view != null && mChildrenElement != null) {
            // The frame is inflated into the background layout and attached to it, so the image,
            // title and button below come from that frame.
            LayoutInflater.from(view.getContext()).inflate(R.layout.frame_instant_services, (ViewGroup) view.findViewById(R.id.fragment_instant_services_layout));

            // Add image
            SimpleDraweeView imageView = view.findViewById(R.id.imageBackground);
            // Uses the first gallery image, requested at the screen's width and height, so the
            // service needs at least one gallery entry.
            String path = ImageUtil.urlForSize(mChildrenElement.getGallery()[0], DisplayUtil.getInstance().getScreenWidth(), DisplayUtil.getInstance().getScreenHeight());
            imageView.setImageURI(Uri.parse(path));

            // Add title
            TextView textView = view.findViewById(R.id.textTitle);
            textView.setText(mChildrenElement.getName());

            // Add button
            ((Button) view.findViewById(R.id.buttonBookNow1)).setText(GFIStringUtil.GFIgetString("Services_orderLabel"));
            view.findViewById(R.id.buttonBookNow1).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Scrolls the list by one screen height without the status bar, which moves
                    // past the full-screen header to the cells below it.
                    mRecyclerView.smoothScrollBy(0, DisplayUtil.getInstance().getScreenHeightWithNoStatusBar());
                }
            });

            mRecyclerView = view.findViewById(R.id.fragment_instant_services_recycler_view);
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    // With ratio 0.5, scrolling 400 px down in total moves the background layout
                    // to a translationY of -200 px; the zero delay and duration apply this at once
                    // on each scroll event.
                    mScrollY += dy;
                    // Parallax effect on the background layout
                    view.findViewById(R.id.fragment_instant_services_layout).animate().setStartDelay(0).setDuration(0).translationY(-mScrollY * mParallaxRatio).start();
                }
            });

            mAdapter = new InstantServicesCellAdapter();
            // Set before the adapter creates any holder, so the header holder receives the
            // background layout.
            mAdapter.setBehindView(view.findViewById(R.id.fragment_instant_services_layout));
            mRecyclerView.setLayoutManager(RecyclerViewHelper.getLayoutManager(getActivity(), mAdapter));


            mCellList = new CellList();

            // Cells appear in the order they are added: the header, then the body text, then the
            // form.
            mCellList.addHeader(new HeaderFullScreenCell());

            TextCell textCell = new TextCell(mChildrenElement.getBody());
            mCellList.add(textCell);

            FormCell form = new FormCell();
            // The validator is tied to the form field "date", the same key that submit reads.
            form.setValidator("date", new DataValidator() {
                @Override
                public boolean isValid(String data) {

                    boolean isValid = true;
                    // The 'Z' is quoted as a literal, so the text is parsed in the device's
                    // default time zone.
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
                    Calendar calendarDate = Calendar.getInstance();
                    try {
                        // If parsing fails, calendarDate keeps the current time, and the checks
                        // below run against now.
                        calendarDate.setTime(formatter.parse(data));
                    } catch (ParseException e) {

                    }
                    // The service hours apply to the chosen day. The start defaults to the chosen
                    // date itself and becomes that day at the begin time only for an "HH:mm" value.
                    Calendar serviceStart = (Calendar) calendarDate.clone();
                    if (mChildrenElement.getBeginTime() != null) {
                        // An "HH:mm" value such as "08:30" sets 8 h 30 min; Integer.parseInt
                        // throws NumberFormatException if a part is not a number.
                        String[] time = mChildrenElement.getBeginTime().split(":");
                        if (time.length == 2) {
                            serviceStart.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time[0]));
                            serviceStart.set(Calendar.MINUTE, Integer.parseInt(time[1]));
                            serviceStart.set(Calendar.SECOND, 0);
                            serviceStart.set(Calendar.MILLISECOND, 0);
                        }
                    }
                    Calendar serviceEnd = (Calendar) calendarDate.clone();
                    // With no usable end time the end is that day at midnight with the chosen
                    // minutes, so nearly any date fails the range check.
                    serviceEnd.set(Calendar.HOUR_OF_DAY, 0);

                    if (mChildrenElement.getEndTime() != null) {
                        String[] time = mChildrenElement.getEndTime().split(":");
                        if (time.length == 2) {
                            // With begin "08:00" and end "22:00", a chosen time of 14:30 falls
                            // inside the range; one at 22:15 is after serviceEnd and gets the time
                            // message.
                            serviceEnd.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time[0]));
                            serviceEnd.set(Calendar.MINUTE, Integer.parseInt(time[1]));
                            serviceEnd.set(Calendar.SECOND, 0);
                            serviceEnd.set(Calendar.MILLISECOND, 0);
                        }
                    }

                    // Now plus one hour. If it is 14:00 now, a choice of 14:30 passes the range
                    // check but is before 15:00, so it gets the hour message.
                    Calendar nextHour = Calendar.getInstance();
                    nextHour.add(Calendar.HOUR_OF_DAY, 1);

                    // Range errors are checked first, so only one message is shown; each "%@" gets
                    // the begin and end times in turn, empty when the service has none.
                    if (calendarDate.before(serviceStart) || calendarDate.after(serviceEnd)) {
                        isValid = false;
                        Toast.makeText(getActivity(), GFIStringUtil.GFIgetString("Services_timeMessageError").replaceFirst("%@", mChildrenElement.getBeginTime() != null ? mChildrenElement.getBeginTime() : "").replaceFirst("%@", mChildrenElement.getEndTime() != null ? mChildrenElement.getEndTime() : ""), Toast.LENGTH_SHORT).show();
                    } else  if (calendarDate.before(nextHour)) {
                        isValid = false;
                        Toast.makeText(getActivity(), GFIStringUtil.GFIgetString("Services_hourMessageError"), Toast.LENGTH_SHORT).show();
                    }
                    // False only after one of the two toasts was shown.
                    return isValid;
                }
            });
            form.setListener(new FormCell.OnSubmitFormListener() {
                @Override
                public void submit(HashMap<String, String> data) {

                    String name = "";
                    String firstName = "";
                    String room = "";
                    String date = "";

                    // Only the four known keys are read and any other key is ignored; a missing
                    // key leaves its value as an empty string.
                    for (Map.Entry<String, String> entry : data.entrySet()) {

                        switch (entry.getKey()) {
                            case "name":
                                name = entry.getValue();
                                break;
                            case "firstName":
                                firstName = entry.getValue();
                                break;
                            case "roomId":
                                room = entry.getValue();
                                break;
                            case "date":
                                date = entry.getValue();
                                break;
                        }
                    }

                    // The date is copied into a final local for the callback. It is sent with the
                    // app id from DataManager and the service name in lower case.
                    final String serviceDate = date;

                    // Send the instant service form data
                    GfiCmsApiClient.getInstance().sendInstantServices(name, firstName, room, date, DataManager.getInstance().getApp().getId(), mChildrenElement.getName().toLowerCase(), new Callback<Response>() {
                        @Override
                        public void success(Response response, Response response2) {
                            // The dialog shows the camel-cased service name and the date string
                            // exactly as it was sent.
                            InstantServiceDialog dialog = new InstantServiceDialog();
                            Bundle args = new Bundle();
                            args.putString("service_name", StringHelper.camelCase(mChildrenElement.getName()));
                            args.putString("service_date", serviceDate);
                            dialog.setArguments(args);
                            dialog.show(getFragmentManager());
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            // The user is told the order was not sent, as the cart does.
                            Log.d(TAG, "failure", error);
                            Toast.makeText(view.getContext(), GFIStringUtil.GFIgetString("orderPopupMsgError"), Toast.LENGTH_SHORT).show();
                        }
                    });
                }

            });

            mCellList.add(form);

            // The cells are handed over before the adapter is set on the RecyclerView.
            mAdapter.setData(mCellList);

            mRecyclerView.setAdapter(mAdapter);


        }
    }
}
