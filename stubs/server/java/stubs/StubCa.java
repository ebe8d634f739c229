// Stand-in certificate authority for the stub server (stubs/): it mints a certificate for each
// host the app asks for, so that the app's HTTPS calls to the outside servers reach the stand-in
// through its proxy. Its root is trusted only in the JVM that runs the app (see StubServer).
package stubs;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.security.spec.ECGenParameterSpec;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

final class StubCa {
    private static final char[] PASSWORD = "stubs".toCharArray();
    private final KeyPair rootKeys;
    private final X509Certificate root;
    private final AtomicLong serial = new AtomicLong(System.currentTimeMillis());
    private final Map<String, SSLContext> contexts = new ConcurrentHashMap<>();

    /**
     * The root is kept in the given file and reused by every later start, so a JVM that has
     * already loaded the trust store keeps trusting the stand-in when it is started again.
     */
    StubCa(File keep) throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        if (keep.exists()) {
            try (java.io.FileInputStream in = new java.io.FileInputStream(keep)) {
                store.load(in, PASSWORD);
            }
            root = (X509Certificate) store.getCertificate("root");
            rootKeys = new KeyPair(root.getPublicKey(), (PrivateKey) store.getKey("root", PASSWORD));
        } else {
            rootKeys = newKeys();
            root = sign(new X500Name("CN=Stub CA"), rootKeys, null, true);
            store.load(null, null);
            store.setKeyEntry("root", rootKeys.getPrivate(), PASSWORD, new X509Certificate[] {root});
            keep.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(keep)) {
                store.store(out, PASSWORD);
            }
        }
    }

    /** Writes the root into a PKCS12 trust store and returns its path. */
    File writeTrustStore(File file) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            trustStore().store(out, PASSWORD);
        }
        return file;
    }

    /** A client-side TLS context that trusts the root. */
    SSLContext trustingContext() throws Exception {
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trustStore());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, tmf.getTrustManagers(), null);
        return context;
    }

    private KeyStore trustStore() throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(null, null);
        store.setCertificateEntry("stub-ca", root);
        return store;
    }

    static String password() {
        return new String(PASSWORD);
    }

    /** A server-side TLS context holding a certificate for the given host. */
    SSLContext contextFor(String host) {
        return contexts.computeIfAbsent(host, h -> {
            try {
                KeyPair keys = newKeys();
                X509Certificate leaf = sign(new X500Name("CN=" + h), keys, h, false);
                KeyStore store = KeyStore.getInstance("PKCS12");
                store.load(null, null);
                store.setKeyEntry("leaf", keys.getPrivate(), PASSWORD, new X509Certificate[] {leaf, root});
                KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                kmf.init(store, PASSWORD);
                SSLContext context = SSLContext.getInstance("TLS");
                context.init(kmf.getKeyManagers(), null, null);
                return context;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    private X509Certificate sign(X500Name subject, KeyPair keys, String host, boolean ca) throws Exception {
        long now = System.currentTimeMillis();
        JcaX509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(
                ca ? subject : new X500Name("CN=Stub CA"), BigInteger.valueOf(serial.incrementAndGet()),
                new Date(now - 86_400_000L), new Date(now + 30L * 86_400_000L), subject, keys.getPublic());
        builder.addExtension(Extension.basicConstraints, true, new BasicConstraints(ca));
        if (host != null) {
            GeneralName name = host.matches("[0-9.]+")
                    ? new GeneralName(GeneralName.iPAddress, host) : new GeneralName(GeneralName.dNSName, host);
            builder.addExtension(Extension.subjectAlternativeName, false, new GeneralNames(name));
        }
        PrivateKey signer = ca ? keys.getPrivate() : rootKeys.getPrivate();
        return new JcaX509CertificateConverter().getCertificate(
                builder.build(new JcaContentSignerBuilder("SHA256withECDSA").build(signer)));
    }

    private static KeyPair newKeys() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
            generator.initialize(new ECGenParameterSpec("secp256r1"));
            return generator.generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
