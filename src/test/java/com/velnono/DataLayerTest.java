package com.velnono;

import com.velnono.core.helper.DataManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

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
    }}
