package zzscratch;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import androidx.appcompat.app.AppCompatActivity;
import com.navdrawer.SimpleSideDrawer;
import com.obneza.nei.R;
import com.obneza.nei.standin.MembershipService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.*;
import org.ksoap2.transport.HttpTransportSE;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScratchStubsTest {
    public static class A extends AppCompatActivity {
        SimpleSideDrawer nav;
        @Override protected void onCreate(Bundle b) {
            super.onCreate(b);
            setContentView(R.layout.main_layout);
            nav = new SimpleSideDrawer(this);
            nav.setLeftBehindContentView(R.layout.left_drawer_item);
        }
    }

    @Test public void drawer() {
        A a = Robolectric.buildActivity(A.class).setup().get();
        ListView l = (ListView) a.nav.findViewById(R.id.left_drawer);
        assertNotNull(l);
        View frame = a.findViewById(R.id.content_frame);
        assertNotNull(frame);
        View content = frame;
        while (content.getParent() != a.nav) content = (View) content.getParent();
        a.nav.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        a.nav.layout(0, 0, 500, 800);
        System.out.println("width " + a.nav.getWidth() + " vis " + l.getVisibility() + " behindvis " + ((View) l.getParent()).getVisibility());
        a.nav.openLeftSide();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        System.out.println("open tx " + content.getTranslationX() + " behind " + a.nav.getChildAt(0).getVisibility());
        assertEquals(400f, content.getTranslationX(), 0.1);
        assertEquals(View.VISIBLE, a.nav.getChildAt(0).getVisibility());
        a.nav.closeLeftSide();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        System.out.println("closed tx " + content.getTranslationX() + " behind " + a.nav.getChildAt(0).getVisibility());
        assertEquals(0f, content.getTranslationX(), 0.1);
        assertEquals(View.INVISIBLE, a.nav.getChildAt(0).getVisibility());
    }

    @Test public void soap() throws Exception {
        MembershipService s = MembershipService.start(18091);
        try {
            s.addAccount("a@b.com", "pw");
            SoapObject r = new SoapObject("http://www.soap-service.example/", "requestPassword");
            r.addProperty("email", "a@b.com");
            SoapSerializationEnvelope e = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            e.dotNet = true;
            e.setOutputSoapObject(r);
            new HttpTransportSE("http://127.0.0.1:18091/Service1.asmx").call("http://www.soap-service.example/requestPassword", e);
            assertEquals("SUCCESS", ((SoapPrimitive) e.getResponse()).toString());
        } finally { s.stop(); }
    }
}
