/*
 * Fluent builder that collects OkHttp options and applies them in build. Timeouts use -1 as "not
 * set", so OkHttp's defaults stay in place. Interceptors accumulate in two lists in call order.
 * setSslCertificate turns a BKS keystore stream into an SSL socket factory. Setters may be called
 * in any order and more than once; the last value wins, except for interceptors, which are
 * appended.
 */
package app.net;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public class HttpClientBuilder {
   /**
    * -1 marks an unset timeout, and build skips it; any other value, including 0, is passed on
    * with its unit.
    */
   private int connectTimeout = -1;
   private int readTimeout = -1;
   private Cache cache;
   private List<Interceptor> interceptors = new ArrayList<>();
   private List<Interceptor> networkInterceptors = new ArrayList<>();
   /**
    * Only read when the matching timeout is not -1.
    */
   private java.util.concurrent.TimeUnit connectTimeUnit;
   private java.util.concurrent.TimeUnit readTimeUnit;
   private SSLSocketFactory sslSocketFactory;


   public HttpClientBuilder addInterceptor(Interceptor interceptor) {
      this.interceptors.add(interceptor);
      return this;
   }

   public HttpClientBuilder addNetworkInterceptor(Interceptor interceptor) {
      this.networkInterceptors.add(interceptor);
      return this;
   }

   public HttpClientBuilder setCache(Cache cache) {
      this.cache = cache;
      return this;
   }

   public HttpClientBuilder setConnectTimeout(int timeout,  TimeUnit timeUnit) {
      this.connectTimeout = timeout;
      this.connectTimeUnit = timeUnit;
      return this;
   }

   public HttpClientBuilder setReadTimeout(int timeout,  TimeUnit timeUnit) {
      this.readTimeout = timeout;
      this.readTimeUnit = timeUnit;
      return this;
   }

   /**
    * The same keystore serves as trust store, deciding which server certificates are accepted, and
    * as key store, supplying a client certificate; one fixed password opens both the store and its
    * keys.
    */
   public HttpClientBuilder setSslCertificate( InputStream certificate) throws IOException, KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException, CertificateException {
      SSLContext sslContext;
      KeyStore keyStore = KeyStore.getInstance("BKS");
      char[] charArray = "KEYSTORE_PASSWORD".toCharArray();
      keyStore.load(certificate, charArray);
      TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
      trustManagerFactory.init(keyStore);
      KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
      keyManagerFactory.init(keyStore, charArray);
      sslContext = SSLContext.getInstance("TLS");
      // A null SecureRandom lets the platform pick its default source.
      sslContext.init(keyManagerFactory.getKeyManagers(), trustManagerFactory.getTrustManagers(), null);
      // Assigned last, so any exception thrown above leaves an earlier configured factory
      // unchanged.
      sslSocketFactory = sslContext.getSocketFactory();

      return this;
   }

   public OkHttpClient build() {
      OkHttpClient.Builder builder = new OkHttpClient.Builder();
      if (connectTimeout != -1) {
         builder.connectTimeout((long)connectTimeout, connectTimeUnit);
      }

      if (readTimeout != -1) {
         builder.readTimeout((long)readTimeout, readTimeUnit);
      }

      if (cache != null) {
         builder.cache(cache);
      }

      // OkHttp runs application interceptors before network interceptors whatever order they are
      // registered in; within each list, addition order is kept, so addInterceptor(a) then
      // addInterceptor(b) runs a before b.
      for (Interceptor interceptor : networkInterceptors) {
         builder.addNetworkInterceptor(interceptor);
      }

      for (Interceptor interceptor : interceptors) {
         builder.addInterceptor(interceptor);
      }

      if (sslSocketFactory != null) {
         builder.sslSocketFactory(sslSocketFactory);
      }
      return builder.build();
   }
}
