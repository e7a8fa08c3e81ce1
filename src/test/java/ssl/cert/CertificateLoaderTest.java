/*
 * Checks under Robolectric that CertificateLoader.loadKeyStore gives a key store whose only entry,
 * alias "ca", is the GlobalSign Root CA certificate, and that toX509Certificate turns an
 * SslCertificate around it back into an equal certificate.
 */
package ssl.cert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.http.SslCertificate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CertificateLoaderTest {

    private static X509Certificate shipped() throws Exception {
        KeyStore store = CertificateLoader.loadKeyStore(RuntimeEnvironment.getApplication());
        // Requiring exactly ["ca"] makes both tests fail if the store gains another entry or
        // renames this one.
        assertEquals(List.of("ca"), Collections.list(store.aliases()));
        return (X509Certificate) store.getCertificate("ca");
    }

    @Test
    public void loadKeyStoreHoldsTheShippedCertificateAsCa() throws Exception {
        assertTrue(shipped().getSubjectX500Principal().getName().contains("CN=GlobalSign Root CA"));
    }

    @Test
    public void toX509CertificateGivesBackTheSameCertificate() throws Exception {
        X509Certificate certificate = shipped();
        // Certificate.equals compares encoded bytes, so this checks that the round trip loses
        // nothing.
        assertEquals(certificate, CertificateLoader.toX509Certificate(new SslCertificate(certificate)));
    }
}
