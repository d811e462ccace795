package com.velnono;

import com.velnono.core.helper.DataManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class DataLayerTest extends AppTestBase {

    private DataManager data() {
        return DataManager.getInstance();
    }

    @Test
    public void appStartsWithTheBundledData() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof GFIApplication);
        assertEquals("Hotel Velnono", data().getHotel().getName());
        assertEquals(7, data().getApp().getSections().size());
        assertEquals(3, data().getRestaurants().size());
        assertEquals(3, data().getDaysWeather().size());
        assertEquals("The hotel", com.velnono.core.helper.GFIStringUtil.GFIgetString("filter_map_the_hotel"));
    }

    @Test
    public void reloadBringsTheChangedBuildDocument() throws Exception {
        reloadFrom(bundled(DataManager.HOTEL_FILENAME).replace("\"Hotel Velnono\"", "\"Hotel Renamed\""));
        assertEquals("Hotel Renamed", data().getHotel().getName());
        // the fresher copy is what the next start reads
        data().resetHotelData();
        assertEquals("Hotel Renamed", data().getHotel().getName());
    }

    @Test
    public void failedReloadKeepsTheLoadedData() throws Exception {
        reloadFrom("{\"app\":{\"_id\":\"broken\"},\"hotel\":{\"name\":\"Broken\"}}");
        assertEquals("Hotel Velnono", data().getHotel().getName());
        assertEquals(7, data().getApp().getSections().size());
    }
}
