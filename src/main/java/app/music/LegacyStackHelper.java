package app.music;

import app.slideshow.maker.common.network.TlsSocketFactory;

/**
 * The socket factory the online song list hands Volley's HurlStack on old Android: TlsSocketFactory.
 */
public class LegacyStackHelper extends TlsSocketFactory {
}
