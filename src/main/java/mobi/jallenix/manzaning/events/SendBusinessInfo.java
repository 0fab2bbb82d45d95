/*
 * Event that pairs a Business with up to three image files. BusinessInfoFormFragment posts it with
 * a null file for each photo slot that was never filled or whose processing failed.
 */
package mobi.jallenix.manzaning.events;

import java.io.File;

import mobi.jallenix.manzaning.api.model.Business;

public class SendBusinessInfo {

    Business business;
    File image1;
    File image2;
    File image3;

    public SendBusinessInfo(Business business, File image1, File image2, File image3) {
        this.business = business;
        this.image1 = image1;
        this.image2 = image2;
        this.image3 = image3;
    }

    public Business getBusiness() {
        return business;
    }

    public File getImage1() {
        return image1;
    }

    public File getImage2() {
        return image2;
    }

    public File getImage3() {
        return image3;
    }
}
