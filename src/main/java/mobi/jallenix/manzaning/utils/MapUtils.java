/*
 * Computes the largest whole zoom level, capped at 21, at which a lat/lng box fits a map of the
 * given pixel size, assuming a 256-pixel world at zoom 0. Both latitudes are projected with
 * Mercator in latRad, and each span becomes a fraction of the world. ZoomForPixels turns each
 * fraction into a zoom, and the smaller of the two wins.
 */
package mobi.jallenix.manzaning.utils;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public class MapUtils {
    private static final double LN2 = Math.log( 2.0 );
    private static final int WORLD_PX_HEIGHT = 256;
    private static final int WORLD_PX_WIDTH = 256;
    private static final int ZOOM_MAX = 21;

    public static int getBoundsZoomLevel( LatLngBounds bounds, int mapWidthPx, int mapHeightPx ) {
        LatLng ne = bounds.northeast;
        LatLng sw = bounds.southwest;

        double latFraction = ( latRad( ne.latitude ) - latRad( sw.latitude ) ) / Math.PI;

        double lngDiff = ne.longitude - sw.longitude;
        // A negative difference means the box crosses the antimeridian. For example, ne 170 and sw
        // -170 give -340 + 360 = 20 degrees, so the fraction is 20/360.
        double lngFraction = ( ( lngDiff < 0 ) ? ( lngDiff + 360 ) : lngDiff ) / 360;

        int latZoom = ( int ) ZoomForPixels( mapHeightPx, WORLD_PX_HEIGHT, latFraction );
        int lngZoom = ( int ) ZoomForPixels( mapWidthPx, WORLD_PX_WIDTH, lngFraction );

        return Math.min( Math.min( latZoom, lngZoom ), ZOOM_MAX );
    }

    private static double ZoomForPixels( int pixels,int worldPx, double fraction ) {
        // zoom = floor(log2(pixels / worldPx / fraction)). For example, 512 px, a 256 world and a
        // fraction of 0.25 give log2(8) = 3. A zero fraction makes the quotient infinite, and the
        // int cast then yields Integer.MAX_VALUE, which ZOOM_MAX caps to 21.
        return Math.floor( Math.log( ( double ) pixels / worldPx / fraction ) / LN2 );
    }
    private static double latRad( double lat ) {
        double sin = Math.sin( lat * Math.PI / 180 );
        double radX = Math.log( ( 1 + sin ) / ( 1 - sin ) ) / 2;
        // Mercator y is 0.5 * ln((1 + sin) / (1 - sin)). It is clamped to [-π, π] and halved, so
        // the full vertical span is π, which matches the divide by Math.PI in getBoundsZoomLevel.
        return Math.max( Math.min( radX, Math.PI ), -Math.PI ) / 2;
    }
}
