/*
 * Holds six independent string fields, each null until its setter runs. It implements Serializable
 * with no declared serialVersionUID, so the default one follows the class shape and changes when
 * fields change.
 */
package in.belralia.finder.model;

import java.io.Serializable;

public class PhotoDetailsModel implements Serializable {
    private String ImagePath;
    private String ScanImage;
    private String PODUrl;
    private String ScanImageExtension;
    private String ScanImageName;
    private String DocketNo;


    public String getImagePath() {
        return ImagePath;
    }

    public String getPODUrl() {
        return PODUrl;
    }

    public String getScanImage() {
        return ScanImage;
    }

    public String getScanImageExtension() {
        return ScanImageExtension;
    }

    public String getScanImageName() {
        return ScanImageName;
    }

    public void setImagePath(String imagePath) {
        ImagePath = imagePath;
    }

    /**
     * The parameter shares the field's name, so this. is required; a bare PODUrl = PODUrl would
     * assign the parameter to itself and leave the field null.
     */
    public void setPODUrl(String PODUrl) {
        this.PODUrl = PODUrl;
    }

    public void setScanImage(String scanImage) {
        ScanImage = scanImage;
    }

    public void setScanImageExtension(String scanImageExtension) {
        ScanImageExtension = scanImageExtension;
    }

    public void setScanImageName(String scanImageName) {
        ScanImageName = scanImageName;
    }

    public String getDocketNo() {
        return DocketNo;
    }

    public void setDocketNo(String docketNo) {
        DocketNo = docketNo;
    }
}
