/*
 * Pairs an ImageFor label with a Url string. It is Serializable, so it can travel inside the
 * ProviderDetailModel and ProviderShopModel image lists.
 */
package in.belralia.finder.model;

import java.io.Serializable;

public class ProviderShopImagesModel implements Serializable {

    private String ImageFor;
    private String Url;


    public String getImageFor() {
        return ImageFor;
    }

    public String getUrl() {
        return Url;
    }


    public void setImageFor(String imageFor) {
        ImageFor = imageFor;
    }

    public void setUrl(String url) {
        Url = url;
    }
}
