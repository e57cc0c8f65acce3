/*
 * Points the launcher's WEATHER_SERVICE_KEY preference at an HttpServer on the loopback address,
 * whose answers come from the cities map. setUp starts the server, then the launcher, stores the
 * server's URL, registers a listener that counts gauge reloads, and opens the weather tab. pick
 * drives the settings dialog, and fetch waits until the result shows up as either a reload or a
 * toast. shown then reads the gauge's last five drawn texts. requests counts every hit, so a test
 * can prove whether a fetch reached the service.
 */
package com.alvaria.beautifullauncher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.RadioButton;

import com.alvaria.beautifullauncher.core.listener.WeatherUpdateListener;
import com.alvaria.beautifullauncher.utils.Constants;
import com.alvaria.beautifullauncher.utils.DeviceUtils;
import com.alvaria.beautifullauncher.widget.WeatherGauge;
import com.alvaria.beautifullauncher.widget.WeatherIcon;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The weather tab: the settings dialog and a tap on the gauge fetch the weather from a service on
 * this machine, and the gauge shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherTest {
    @Rule
    public LauncherRule rule = new LauncherRule();

    /** The service's answers: city -> temp_C, description, mintempC, maxtempC. */
    private final Map<String, String[]> cities = new ConcurrentHashMap<>();
    /**
     * Counts every request the server receives; it is atomic because the handler runs on the
     * server's own thread.
     */
    private final AtomicInteger requests = new AtomicInteger();
    private HttpServer server;
    private WeatherGauge gauge;
    /**
     * Raised by the registered listener each time a fetch reloads the gauges, and read by fetch on
     * the test thread.
     */
    private int reloads;

    @Before
    public void setUp() throws IOException {
        cities.put("Paris", new String[]{"12", "Light rain", "8", "15"});
        cities.put("New York", new String[]{"-3", "Snow", "-7", "1"});
        // Port 0 lets the system pick a free port, read back from getAddress when the URL is
        // stored.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                requests.incrementAndGet();
                // getPath returns the decoded path, so after the leading slash is cut, /New%20York
                // finds New York.
                String[] w = cities.get(exchange.getRequestURI().getPath().substring(1));
                // Only a known city asked with the query format=j1 gets a body. It carries temp_C
                // and weatherDesc under current_condition, and mintempC and maxtempC under
                // weather.
                byte[] body = w == null || !"format=j1".equals(exchange.getRequestURI().getQuery()) ? new byte[0]
                        : ("{\"current_condition\":[{\"temp_C\":\"" + w[0] + "\",\"weatherDesc\":[{\"value\":\"" + w[1]
                        + "\"}]}],\"weather\":[{\"mintempC\":\"" + w[2] + "\",\"maxtempC\":\"" + w[3] + "\"}]}").getBytes(StandardCharsets.UTF_8);
                // An empty body is sent as 404 with length -1, which tells the server that no body
                // follows.
                exchange.sendResponseHeaders(body.length == 0 ? 404 : 200, body.length == 0 ? -1 : body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        server.start();
        // The URL is written with commit right after start, before any dialog or tap can trigger a
        // fetch.
        Launcher launcher = rule.start();
        DeviceUtils.getPreferences(launcher).edit()
                .putString(Constants.WEATHER_SERVICE_KEY, "http://127.0.0.1:" + server.getAddress().getPort()).commit();
        gauge = rule.widget(WeatherGauge.class);
        // tells when a fetch has reloaded the gauges
        Launcher.themedViews.registerWeatherGauge(new WeatherUpdateListener() {
            public void setTypeface(String fontName, int fontStyle, Typeface typeface) {
            }

            public void setColorHex(String colorHex) {
            }

            public void updateLabels() {
            }

            public void reload() {
                reloads++;
            }
        });
        // Opening the weather tab makes the gauge visible and laid out, so its size and drawing
        // are real.
        rule.tapTab(WeatherIcon.class);
        rule.layout();
    }

    @After
    public void tearDown() {
        // Each test has its own server and port, closed here with no grace delay.
        server.stop(0);
    }

    @Test
    public void aCityPickedInCelsiusShowsItsWeatherOnTheGauge() {
        pick("Paris", true);
        // The texts come as description, city, current, minimum and maximum, each in Celsius.
        assertEquals("Light rain|Paris|12°C|Min :8°C|Max :15°C", shown());
    }

    @Test
    public void fahrenheitShowsTheWeatherConverted() {
        pick("New York", false);
        // Each value is converted and rounded: -3°C is 26.6°F, shown as 27; -7°C is 19.4, shown as
        // 19; 1°C is 33.8, shown as 34.
        assertEquals("Snow|New York|27°F|Min :19°F|Max :34°F", shown());
    }

    @Test
    public void anUnknownEmptyOrUnansweredCityLeavesTheGaugeAsItWasWithAToast() {
        pick("Paris", true);
        int asked = requests.get();
        // An unknown city reaches the service, whose 404 gives City not found.
        pick("Atlantis", true);
        assertEquals("City not found", ShadowToast.getTextOfLatestToast());
        pick("", true);
        assertEquals("Enter a city", ShadowToast.getTextOfLatestToast());
        // An empty city is refused before any request, so of the two picks only Atlantis added
        // one.
        assertEquals(asked + 1, requests.get());
        // With the server stopped the connection fails, which gives a different toast from the 404
        // case.
        server.stop(0);
        pick("New York", false);
        assertEquals("Weather service unavailable", ShadowToast.getTextOfLatestToast());
        // None of the failed fetches changed the gauge, which still shows Paris.
        assertEquals("Light rain|Paris|12°C|Min :8°C|Max :15°C", shown());
    }

    @Test
    public void aTapOnTheGaugeFetchesAgain() {
        pick("Paris", true);
        // The changed answer for Paris can appear only if the tap really fetches again.
        cities.put("Paris", new String[]{"14", "Sunny", "9", "18"});
        int asked = requests.get();
        // on the description, where three tap areas overlap: one tap, one fetch
        final float x = gauge.getWidth() / 2f, y = gauge.getHeight() / 4f + gauge.getHeight() / 10f;
        fetch(new Runnable() {
            @Override
            public void run() {
                long now = SystemClock.uptimeMillis();
                gauge.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
                gauge.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
            }
        });
        // Exactly one request, even though the tap areas overlap.
        assertEquals(asked + 1, requests.get());
        assertEquals("Sunny|Paris|14°C|Min :9°C|Max :18°C", shown());
    }

    @Test
    public void theBarEndsOnTheTickOfTheCurrentTemperature() {
        cities.put("Cairo", new String[]{"30", "Sunny", "22", "35"});
        pick("Cairo", true);
        // the bar, the scale line, then the ticks of -60 to 60: 30 is the seventh
        List<RectF> paths = LauncherRule.draw(gauge).paths;
        // With the bar at index 0 and the scale line at 1, the seventh tick is index 8. Its centre
        // must match the bar's right end within 2 pixels.
        assertEquals(paths.get(8).centerX(), paths.get(0).right, 2);
    }

    /** Opens the weather settings with the settings icon, fills in the city and unit and presses OK. */
    private void pick(final String city, final boolean celsius) {
        LauncherRule.image(rule.homePage(), R.drawable.ic_reload).performClick();
        // The dialog is the latest one Robolectric recorded, which is the one this click opened.
        final AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        LauncherRule.find(dialog.getWindow().getDecorView(), EditText.class).get(0).setText(city);
        // The first radio button picks Celsius, the second Fahrenheit.
        LauncherRule.find(dialog.getWindow().getDecorView(), RadioButton.class).get(celsius ? 0 : 1).performClick();
        fetch(new Runnable() {
            @Override
            public void run() {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            }
        });
    }

    /** Runs the action, waits until its fetch has reloaded the gauges or shown a toast, then for the gauge's refresh. */
    private void fetch(Runnable action) {
        // A reload or a toast each raise this sum, so both success and failure end the wait.
        int before = reloads + ShadowToast.shownToastCount();
        action.run();
        long end = System.currentTimeMillis() + 10000;
        // The answer comes back in real time, so the loop keeps idling the main looper until the
        // sum changes, and fails after 10 seconds.
        while (reloads + ShadowToast.shownToastCount() == before) {
            if (System.currentTimeMillis() > end) throw new AssertionError("no answer from the fetch");
            rule.idle();
        }
        // Idling 100 ms past WEATHER_REFRESH_DELAY lets the gauge's delayed refresh run before
        // shown reads it.
        rule.idleFor(Constants.WEATHER_REFRESH_DELAY + 100);
    }

    /** The gauge's description, city, current, minimum and maximum texts, as it draws them. */
    private String shown() {
        List<String> texts = LauncherRule.draw(gauge).texts;
        // The five values are the last texts the gauge draws, whatever it draws before them.
        return String.join("|", texts.subList(texts.size() - 5, texts.size()));
    }
}
