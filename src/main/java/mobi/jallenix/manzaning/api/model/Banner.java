package mobi.jallenix.manzaning.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * A promotional banner for the client's city: a page (url) shown once per banner id in a
 * BannerDialog. The same answer may carry a GridBanner, a coloured cell shown in the shop grid.
 */
public class Banner {

    String id;
    String url;

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public class GridBanner {
        /**
         * Colour as "#RRGGBB" text.
         */
        @SerializedName("color_rgb")
        String colorRGB;
        String image;
        String text;

        public String getColorRGB() {
            return colorRGB;
        }

        public String getImage() {
            return image;
        }

        public String getText() {
            return text;
        }
    }

    /**
     * Answer of /user/banner.php. Either part may be missing (null).
     */
    public class BannerResponse extends BasicResponse {
        @SerializedName("banner")
        Banner banner;
        @SerializedName("grid-banner")
        GridBanner gridBanner;

        public Banner getBanner() {
            return banner;
        }

        public GridBanner getGridBanner() {
            return gridBanner;
        }
    }
}
