/*
 * Declares callbacks for starting, pausing, resuming and stopping a timer.
 */
package com.ps.inloco.custom_ui;

public interface MyTimePickerDialog {
    public void timestart();
    public void timepause();
    public void timeresume();
    public void stop();

}
