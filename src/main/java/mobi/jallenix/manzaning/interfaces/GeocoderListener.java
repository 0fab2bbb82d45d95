/*
 * Callback that receives a geocoder result as one DestinoModel.
 */
package mobi.jallenix.manzaning.interfaces;

import mobi.jallenix.manzaning.api.model.DestinoModel;

public interface GeocoderListener {

  public void onGeocoderResult(DestinoModel destinoModel);
}
