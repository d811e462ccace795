package com.velnono;

import com.velnono.core.db.TodayDatabaseHelper;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.Installation;
import com.velnono.core.model.ExploreObject;
import com.velnono.core.model.ExploreSectionItem;
import com.velnono.core.model.ExploreType;
import com.velnono.core.model.Shopping;
import com.velnono.core.model.TodayCategory;
import com.velnono.core.net.GFIAPIClient;

import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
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

    private void reloadFrom(String buildDocument) throws Exception {
        File dir = Files.createTempDirectory("documents").toFile();
        Files.write(new File(dir, "content_vi.json").toPath(), buildDocument.getBytes(StandardCharsets.UTF_8));
        server.setDocumentsDir(dir);
        final AtomicBoolean finished = new AtomicBoolean();
        data().reloadHotelContent(RuntimeEnvironment.getApplication(), new DataManager.OnReloadFinishedCallback() {
            @Override
            public void reloadFinished() {
                finished.set(true);
            }
        });
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return finished.get();
            }
        });
    }

    @Test
    public void reloadBringsTheChangedBuildDocument() throws Exception {
        String bundled = new String(Files.readAllBytes(Paths.get("src/main/assets/content_vi.json")), StandardCharsets.UTF_8);
        reloadFrom(bundled.replace("\"Hotel Velnono\"", "\"Hotel Renamed\""));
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

    @Test
    public void exploreTypesAreFoundById() {
        assertEquals(ExploreType.RESTAURANT, data().getExploreTypeForExploreId("rest_1"));
        assertEquals(ExploreType.SHOPPING, data().getExploreTypeForExploreId("shop_2"));
        assertNull(data().getExploreTypeForExploreId("nowhere"));
    }

    @Test
    public void customSectionsAreFilledFromTheReferences() {
        ExploreSectionItem custom = data().getExploreSectionItemByType("custom");
        List<String> ids = new ArrayList<>();
        for (ExploreObject o : custom.getCustomList()) {
            ids.add(o.getId());
        }
        assertEquals(Arrays.asList("rest_1", "sight_2", "night_1"), ids);
        assertEquals(0, data().get_exploreSection().get_sections()[0].get_slot());
    }

    @Test
    public void childrenAreGroupedBySectionAndIndexesBuilt() {
        assertEquals(4, data().getChildrens().get("rooms").size());
        assertEquals(2, data().getChildrens().get("spa").size());
        List<String> fashion = new ArrayList<>();
        for (Shopping s : data().getShoppingByCategoryIndex().get(1)) {
            fashion.add(s.getId());
        }
        assertEquals(Arrays.asList("shop_1", "shop_3"), fashion);
        assertEquals(2, data().getNeighborhoodsByCategory().get("atm").size());
        assertEquals("atm", data().getNeighborhoodCategoryIndex().get("atm").getId());
    }

    @Test
    public void likesAreSentAndRemovedWithTheInstallId() throws Exception {
        final ExploreObject restaurant = data().getExploreObjectForExploreType(ExploreType.RESTAURANT, "rest_1");
        final String udid = Installation.id(RuntimeEnvironment.getApplication());
        GFIAPIClient.getInstance(RuntimeEnvironment.getApplication()).addLike(restaurant);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.likes("rest_1").contains(udid);
            }
        });
        GFIAPIClient.getInstance(RuntimeEnvironment.getApplication()).removeLike(restaurant);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.likes("rest_1").isEmpty();
            }
        });
    }

    @Test
    public void todayStoreHidesWeatherAndEmptyCategories() {
        List<String> ids = new ArrayList<>();
        for (TodayCategory c : TodayDatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).getCategory().getAllCategories()) {
            ids.add(c.getId());
        }
        assertFalse(ids.contains("tc_weather"));
        assertFalse(ids.contains("tc_kids"));
        assertEquals(3, ids.size());
        assertEquals(2, data().getAllItemsFromCategory("tc_music").size());
    }
}
