/*
 * Checks app rules without going through a screen flow. These cover how UrlService assembles
 * request paths and queries, how the base presenter reports a server error, when the deliveryManId
 * header is sent, DeliveryComparator's order, the local queue of photos awaiting upload, and how
 * delivery type codes are matched. Most tests take the real services from the RoboGuice injector
 * on the Robolectric application. They therefore see the environment URL and fresh database that
 * ScreenTestBase prepares.
 */
package com.melretia.reparto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.melretia.reparto.app.LoginActivity;
import com.melretia.reparto.app.presenter.impl.BasePresenterImpl;
import com.melretia.reparto.app.presenter.view.BaseView;
import com.melretia.reparto.core.comparator.DeliveryComparator;
import com.melretia.reparto.core.domain.Delivery;
import com.melretia.reparto.core.domain.DeliveryType;
import com.melretia.reparto.core.domain.Images;
import com.melretia.reparto.core.domain.Roadmap;
import com.melretia.reparto.core.domain.ex.ResponseException;
import com.melretia.reparto.core.domain.httpRepository.CallbackList;
import com.melretia.reparto.core.service.DeliveryService;
import com.melretia.reparto.core.service.ImageDBService;
import com.melretia.reparto.core.service.UrlService;
import com.melretia.reparto.core.service.UserService;
import com.melretia.reparto.data.repository.PreferenceRepositoryImpl;
import com.sun.net.httpserver.Headers;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import roboguice.RoboGuice;

/**
 * The rules that the jobs rest on: URL building, the common error handling, the list order, the
 * offline photo queue and the delivery types.
 */
public class RulesTest extends ScreenTestBase {

    @Test
    public void urlsNameTheUserOrAnonymousAndEncodeTheirParameters() {
        // base is the URL at index 1 of environments_values, the one ScreenTestBase selects, so
        // every expected URL starts with it.
        UrlService urls = RoboGuice.getInjector(app).getInstance(UrlService.class);
        String base = app.getResources().getStringArray(R.array.environments_values)[1];

        // The note 'a b&c' is form-encoded to 'a+b%26c', so its ampersand cannot split the query.
        // The numbers fill path segments in order: user 7, delivery 42, pallets 3.
        assertEquals(base + "/mobile/deliveryMan/ok/7/42/3?note=a+b%26c&identicket=T1",
                urls.getUrlBillOk(7, 42, 3, "T1", "a b&c"));
        // The anonymous variant writes 'anonymous' where the user id goes, and a pallet count of 0
        // is still written.
        assertEquals(base + "/mobile/deliveryMan/okWithNoDocuments/anonymous/42/0?note=n&identicket=T1",
                urls.getUrlBillOkWithNoDocumentsAnonymous(42, 0, "T1", "n"));
        // With -1 pallets the partial URL has no pallet segment. Its query also puts identicket
        // before note, the reverse of the ok URLs.
        assertEquals(base + "/mobile/deliveryMan/partial/7/42?identicket=T1&note=n",
                urls.getUrlBillPartial(7, 42, -1, "T1", "n"));
        // A null note leaves the annul URL with no query at all; 'AUS' fills the annulment code
        // segment.
        assertEquals(base + "/mobile/deliveryMan/annul/anonymous/42/AUS",
                urls.getUrlBillKoAnonymous(42, "AUS", null));
        // User 0 is written as '0', not 'anonymous', in the paged list URL. skip 10 with pageSize
        // 5 asks the stub for rows 10 to 14 of the code-sorted list.
        assertEquals(base + "/mobile/deliveryMan/0/all/assignedDeliveries?skip=10&pageSize=5",
                urls.getUrlAllMyDeliveriesPag(0, 10, 5));
        assertEquals(base + "/delivery/images/upload/42", urls.getUrlUploadImage(42));
    }

    @Test
    public void otherServerErrorsAreReportedAsServerError() {
        // LoginActivity serves only as the BaseView the presenter shows toasts on and would start
        // screens from.
        BasePresenterImpl<BaseView> presenter = new BasePresenterImpl<>();
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        presenter.setView(screen);
        ResponseException error = new ResponseException("Recurso no encontrado");
        error.setCode(404);

        // A 404 gets the generic server error message, and no screen is started.
        presenter.globalFail(error);

        assertEquals("Error del servidor!!", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void requestsAfterTheUserLeavesSendNoUserHeader() throws Exception {
        // Every request goes to a local server that answers '[]' and records its headers, so the
        // callbacks get an empty list and can ignore it.
        List<Headers> requests = answerWith("[]");
        // Session id 1 is stored first; the call for user 1 is expected to send it as the
        // deliveryManId header.
        new PreferenceRepositoryImpl(app).saveSessionId(1);
        DeliveryService deliveries = RoboGuice.getInjector(app).getInstance(DeliveryService.class);
        CallbackList<Roadmap> ignore = new CallbackList<Roadmap>() {
            @Override
            public void success(List<Roadmap> data) {
            }

            @Override
            public void fail(ResponseException error) {
            }
        };

        deliveries.getMyRoadmaps(1, ignore);
        // Waiting for the first request before switching to the anonymous session keeps the two
        // recorded headers in a known order.
        waitUntil(() -> requests.size() == 1);
        RoboGuice.getInjector(app).getInstance(UserService.class).saveAnonymousSession();
        deliveries.getMyRoadmaps(0, ignore);
        waitUntil(() -> requests.size() == 2);

        assertEquals("1", requests.get(0).getFirst("deliveryManId"));
        // After saveAnonymousSession the header is left out entirely, not sent as 0.
        assertNull(requests.get(1).getFirst("deliveryManId"));
    }

    /**
     * Sets only what DeliveryComparator is tested on: code, roadmap date and the delayed flag.
     */
    private static Delivery delivery(String code, long roadmapDate, boolean delayed) {
        Roadmap roadmap = new Roadmap();
        roadmap.setRoadmapDate(roadmapDate);
        Delivery delivery = new Delivery();
        delivery.setCode(code);
        delivery.setRoadmap(roadmap);
        delivery.setDelayed(delayed);
        return delivery;
    }

    @Test
    public void deliveriesSortDelayedLastThenLaterRoadmapsThenCode() {
        List<Delivery> deliveries = new ArrayList<>(Arrays.asList(
                delivery("A", 100, true), delivery("C", 100, false), delivery("B", 100, false),
                delivery("D", 200, false)));

        deliveries.sort(new DeliveryComparator());

        StringBuilder order = new StringBuilder();
        for (Delivery d : deliveries) order.append(d.getCode());
        // Worked through: A is delayed, so it goes last. D's roadmap date 200 is later than 100,
        // so it leads. B and C tie on both and fall back to code order, giving DBCA.
        assertEquals("DBCA", order.toString());
    }

    @Test
    public void pendingImagesSkipOnlyAdjacentDuplicatesAndRemoveAllCopies() throws Exception {
        ImageDBService images = RoboGuice.getInjector(app).getInstance(ImageDBService.class);
        File a = new File("/photos/a.jpg");
        File b = new File("/photos/b.jpg");
        // Queued for delivery 1 in the order a, a, b, a.
        images.addList(1, Arrays.asList(a, a, b, a));

        StringBuilder paths = new StringBuilder();
        for (Images image : images.getLocalPendingImages()) paths.append(new File(image.getImagePath()).getName());
        // Only the a directly after the first a is dropped. The last a follows b and stays, so
        // three entries are listed.
        assertEquals("a.jpgb.jpga.jpg", paths.toString());

        // Removing by path deletes both remaining copies of a, leaving b as the only image
        // counted.
        images.remove(a.getPath());
        assertEquals(1, images.getAllCount());
        assertTrue(images.getLocalPendingImages().get(0).getImagePath().endsWith("b.jpg"));
    }

    @Test
    public void deliveryTypesMatchTrimmedCodesInAnyCase() {
        // Codes are trimmed and compared ignoring case, so ' rp ' matches DELIVERY, while RETURN's
        // code is not 'rp'.
        assertTrue(DeliveryType.DELIVERY.codeIsEquals(" rp "));
        assertFalse(DeliveryType.RETURN.codeIsEquals("RP"));
        // A null code gives false instead of throwing.
        assertFalse(DeliveryType.RETURN.codeIsEquals(null));
        assertEquals(DeliveryType.RETURN, DeliveryType.find(" dv"));
        // An unknown code gives null rather than an exception.
        assertNull(DeliveryType.find("XX"));
    }
}
