package extractor;

import android.net.Uri;

import com.applovin.exoplayer2.e.a.a_2;
import com.applovin.exoplayer2.e.h_2;
import com.applovin.exoplayer2.e.l;
import com.applovin.exoplayer2.e.u47c_2;

import java.util.Map;

/**
 * Holds no state, so the single shared instance below serves every caller.
 */
public final class ExtractorFactory implements l {

  public static final ExtractorFactory instance = new ExtractorFactory();

  /**
   * Private so no other instances exist.
   */
  private ExtractorFactory() {}

  @Override
  public final h_2[] createExtractors() {
    return a_2.ܘ();
  }

  // Delegates to the interface's default handling for a URI and response headers.
  @Override
  public h_2[] createExtractors(Uri uri, Map map) {
    return u47c_2.ܘ(this, uri, map);
  }

}
