/*
 * Converts an Android SslCertificate into a standard X509Certificate, and builds an in-memory
 * KeyStore holding one CA certificate read from a raw app resource. The two static methods share
 * no state and can be called in either order.
 */
package ssl.cert;

import android.content.Context;
import android.net.http.SslCertificate;
import android.os.Bundle;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import sspnet.tech.dsp.R;

public final class CertificateLoader {

    public static X509Certificate toX509Certificate(SslCertificate sslCert)
            throws CertificateException {
        // saveState serializes the certificate into a Bundle, and its encoded bytes are kept under
        // the key "x509-certificate". Those bytes are then parsed back by an X.509
        // CertificateFactory.
        Bundle bundle = SslCertificate.saveState(sslCert);
        byte[] bytes = bundle.getByteArray("x509-certificate");
        CertificateFactory cf = CertificateFactory.getInstance("X.509");
        return (X509Certificate) cf.generateCertificate(new ByteArrayInputStream(bytes));
    }

    public static KeyStore loadKeyStore(Context ctx)
            throws KeyStoreException, CertificateException, IOException, NoSuchAlgorithmException {
        KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
        // Loading with null stream and password creates an empty store. A KeyStore that has never
        // been loaded throws KeyStoreException on setCertificateEntry.
        ks.load(null, null);

        CertificateFactory cf = CertificateFactory.getInstance("X.509");
        try (InputStream is = ctx.getResources()
                .openRawResource(R.raw.alphassl_intermediate_cert)) {
            Certificate ca = cf.generateCertificate(is);
            // Each call builds a fresh store, so the result always holds exactly this one entry
            // under the alias "ca".
            ks.setCertificateEntry("ca", ca);
        }
        return ks;
    }
}
