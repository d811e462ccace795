package com.velnono.app;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velnono.R;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.GFIStringUtil;
import com.velnono.core.helper.OfflineMapLoader;
import com.google.android.gms.maps.model.LatLng;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

import org.osmdroid.DefaultResourceProxyImpl;
import org.osmdroid.tileprovider.constants.OpenStreetMapTileProviderConstants;
import org.osmdroid.tileprovider.tilesource.TileSourceFactory;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapController;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.ItemizedIconOverlay;
import org.osmdroid.views.overlay.ItemizedOverlayWithFocus;
import org.osmdroid.views.overlay.OverlayItem;

/**
 * Shows an offline osmdroid map centred on the hotel, or a download panel when the city tile
 * archive is absent or still downloading. It reports tapped overlay items to an optional listener.
 */
public class OfflineMapFragment extends Fragment implements 
														    OfflineMapLoader.DownloadProgressListener, 
														    ItemizedIconOverlay.OnItemGestureListener<OverlayItem> {

	private static final String TAG = OfflineMapFragment.class.getSimpleName();
		
	private MapView _mapView;
	private ItemizedIconOverlay _mapOverlay;
	private MapController _mapController;
	private ProgressBar _progressBar;
	private Button _downloadButton;
	private Button _cancelButton;
	private TextView _textView;
	
	private OnOverlayItemTapListener _onOverlayItemTapListener;
	
	public interface OnOverlayItemTapListener {
		public void onOverlayTapped(final OverlayItem item);
	}
	
	@Override
	public void onAttach(final Activity activity) {
		super.onAttach(activity);

        // The overlay is built in onAttach, before onCreateView adds it to the map. It starts with
        // an empty item list; callers add items through getMapOverlay().
        final DefaultResourceProxyImpl  _resourceProxy = new DefaultResourceProxyImpl(getActivity());
        
        _mapOverlay = new ItemizedOverlayWithFocus<OverlayItem>(new ArrayList<OverlayItem>(), OfflineMapFragment.this, _resourceProxy);
	}
	
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.offline_map_fragment_layout, container, false);
        
    	_mapView = (MapView) view.findViewById(R.id.offline_map_view);
    	
    	// Points OSMDROID_PATH at the city tile archive under "/osmdroid/".
		alter_final_string_OSMDROID_PATH();  
        
        _mapView.setBuiltInZoomControls(true);
        _mapView.setMultiTouchControls(true);
        _mapView.setUseDataConnection(false);
        _mapView.setMaxZoomLevel(15);
        
        // The cast assumes the osmdroid controller is a MapController.
        _mapController = (MapController)_mapView.getController();
        // Zoom 14 sits one level below the maximum of 15 set above.
        _mapController.setZoom(14);
        
        // Assumes the hotel, its address and its coordinates are already loaded. A null anywhere
        // in that chain throws here.
        LatLng center = DataManager.getInstance().getHotel().getAddress().getLatLng();
        _mapController.setCenter(new GeoPoint(center.latitude, center.longitude));
        
        // The data connection is off, so tiles come only from local storage under the path set
        // above.
        _mapView.setTileSource(TileSourceFactory.MAPNIK); 
        
        _mapView.getOverlays().add(_mapOverlay);
        _mapView.invalidate();
        
        final View     _downloadView          = view.findViewById(R.id.offline_map_download_container);//Layout View for displayed the section when the map is being downloaded,
        _progressBar       			      	  = (ProgressBar) view.findViewById(R.id.offline_map_download_progress_bar);//ProgressBar displayed while the map downloading process not finish yet
        _downloadButton                  	  = (Button) view.findViewById(R.id.offline_map_download_button);//Button to start the map download
        _cancelButton                    	  = (Button) view.findViewById(R.id.offline_map_cancel_button);//Button to cancel the downloading process, only is displayed when the download is in progress
        
        //Download button label
        _downloadButton.setText(GFIStringUtil.GFIgetString("download_map_Android"));
        
        _textView                          = (TextView) view.findViewById(R.id.offline_map_text_view);//TextView that is shown when the map is not present in the device
        
        // This must build the same path as alter_final_string_OSMDROID_PATH, so the existence
        // check looks at the archive the map reads.
        String tileCacheNameCity = Environment.getExternalStorageDirectory()+"/osmdroid/"+getResources().getString(R.string.city)+"_tiles.zip";
    	File _file = new File(tileCacheNameCity);
		// The panel also shows during a download even if the file already exists, because the
		// archive may still be partly written.
		if((OfflineMapLoader.getInstance(getActivity()).isDownloading()) || (!_file.exists()))
		{
	        _mapView.setVisibility(View.GONE);
	        _downloadView.setVisibility(View.VISIBLE);
	        
	        _cancelButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					onCancelButtonSelected(v);
				}
			});
	        
	        _downloadButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					onDownloadMapButtonSelected(v);
				}
			});
	        
	        if ( OfflineMapLoader.getInstance(getActivity()).isDownloading() ) {
	        	_textView.setText(GFIStringUtil.GFIgetString(getString(R.string.filter_map_download_map_progress_downloading_map)));
	        	_downloadButton.setVisibility(View.GONE);
	        	_cancelButton.setVisibility(View.VISIBLE);
	        	
	        	// A recreated view re-registers itself as listener, so progress from a running
	        	// download reaches the new widgets.
	        	OfflineMapLoader.getInstance(getActivity()).setListener(this);
	        }else {
	        	_textView.setText(GFIStringUtil.GFIgetString(getString(R.string.filter_map_download_map_progress_download_map))); 
	        	_downloadButton.setVisibility(View.VISIBLE);
	        	_cancelButton.setVisibility(View.GONE);
	        }
        }
        
        return view;
    }
    
    /**
     * Writes the city archive path into every instance field of the OSMDROID_PATH string through
     * reflection. Static fields are skipped.
     */
    private void alter_final_string_OSMDROID_PATH() {
 	   Field[] fields = String.class.getDeclaredFields();//getDeclaredFields show all the field of String class
 	   for (Field field : fields) {
 	       if(!Modifier.isStatic(field.getModifiers())){//Only instance fields are set
 	    	   try {
 	    		   // Any exception from opening or writing a single field is swallowed (a JVM
 	    		   // that keeps String's fields closed refuses setAccessible). The loop then moves
 	    		   // on and that field keeps its old value.
 	    		   field.setAccessible(true);//.setAccessible method is indispensable for can readable the .get and .set methods
 	    		   field.set(OpenStreetMapTileProviderConstants.OSMDROID_PATH, Environment.getExternalStorageDirectory() + "/osmdroid/"+getResources().getString(R.string.city)+"_tiles.zip");
 	           } catch (Exception e) {
 	           }
 	       }
 	   }
    }
    
    public MapView getMapView() {
    	return _mapView;
    }
    
    public ItemizedIconOverlay getMapOverlay() {
    	return _mapOverlay;
    }
    
    public MapController getMapController() {
    	return _mapController;
    }
    
    public void setOnOverlayItemTapListener(OnOverlayItemTapListener onOverlayItemTapListener) {
    	_onOverlayItemTapListener = onOverlayItemTapListener;
    }
    
    /**
     * Does nothing while a download is already running, so repeated taps start only one download.
     */
    public void onDownloadMapButtonSelected(View view) {
    	if ( !OfflineMapLoader.getInstance(getActivity()).isDownloading() ) {
    		_textView.setText(GFIStringUtil.GFIgetString(getString(R.string.filter_map_download_map_progress_downloading_map)));    		
    		_downloadButton.setVisibility(View.GONE);
    		_cancelButton.setVisibility(View.VISIBLE);
    		OfflineMapLoader.getInstance(getActivity()).loadMap(this);
    	}
    }
    
    public void onCancelButtonSelected(View view) {
    	OfflineMapLoader.getInstance(getActivity()).cancel();
    }
    
    ///////////////////////////////////////////////
    // OfflineMapLoader.DownloadProgressListener //
    ///////////////////////////////////////////////
    
    public void onProgress(double progress) {
    	// Progress is a fraction from 0 to 1, scaled to the bar's percent. For example, 0.37 shows
    	// as 37. This runs on the caller's thread, unlike the other callbacks.
    	_progressBar.setProgress((int) (100 * progress));
    }
    
    /**
     * Detaching and re-attaching rebuilds the view, so onCreateView finds the archive and shows
     * the map. Each step is its own committed transaction.
     */
    public void onSuccess() {
    	// Off the screen there is nothing to rebuild; onCreateView finds the archive when it is shown again.
    	if (getActivity() == null) {
    		return;
    	}
    	getActivity().runOnUiThread(new Runnable() {
    			public void run() {
		    		FragmentManager fm = getFragmentManager();
		    		FragmentTransaction ft = fm.beginTransaction();
		    		ft.detach(OfflineMapFragment.this).commit();
		    		FragmentTransaction ft2 = fm.beginTransaction();
		    		ft2.attach(OfflineMapFragment.this).commit();
    			}
    	});
    }
    
    public void onFailed(Exception e) {
    	// A null exception skips the toast but still restores the buttons. This lets cancellation
    	// be reported without an error message. Off the screen nothing is shown; onCreateView
    	// offers the download again when it is shown again.
    	if (getActivity() == null) {
    		return;
    	}
    	if ( e != null ) {
			getActivity().runOnUiThread(new Runnable() {
    			public void run() {
		    		Toast.makeText(getActivity().getApplicationContext(), "Offline map failed to download.", Toast.LENGTH_SHORT).show();
    			}
			});
    	}
    	
		getActivity().runOnUiThread(new Runnable() {
			
			public void run() {
				_downloadButton.setVisibility(View.VISIBLE);
		    	_cancelButton.setVisibility(View.GONE);
			}
		});
    	
    }
    
    /////////////////////////////////////////////////
    // OnItemGestureListener<OverlayItem>
    /////////////////////////////////////////////////
    
	@Override
	public boolean onItemSingleTapUp(int index, OverlayItem item) {
        Log.i(TAG, "onItemSingleTapUp");
        
        if ( _onOverlayItemTapListener != null ) {
        	_onOverlayItemTapListener.onOverlayTapped(item);
        }
        
        // Returning false leaves the tap unconsumed by this listener.
        return false;
	}
	@Override
	public boolean onItemLongPress(int index, OverlayItem item) {
		return false;
	}
    
}
