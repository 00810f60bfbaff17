/*
 * Plain holder for one show's title and its start and end times, kept as text such as "10:00" with
 * no parsing or checks; schedule events extend it with a show id.
 */
package com.garvelio.radio.model;

/**
 * Un programa de la lista de próximos programas
 */
public class RadioUpcomingModel {
    private String showTitle;
    private String showTime;
    private String showTimeEnd;

    public String getShowTitle() {
        return showTitle;
    }

    public void setShowTitle(String showTitle) {
        this.showTitle = showTitle;
    }

    public String getShowTime() {
        return showTime;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

    public String getShowTimeEnd() {
        return showTimeEnd;
    }

    public void setShowTimeEnd(String showTimeEnd) {
        this.showTimeEnd = showTimeEnd;
    }
}
