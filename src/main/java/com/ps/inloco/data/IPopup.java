/*
 * Content of a popup shown over a time span: title, description, images, quote and whether it
 * hides itself.
 */
package com.ps.inloco.data;

public interface IPopup extends ITimeDuration {

    String getTitle();

    String getDescription();

    String getImageStart();

    String getImageEnd();

    String getQuote();
    Boolean isAutohide();
}
