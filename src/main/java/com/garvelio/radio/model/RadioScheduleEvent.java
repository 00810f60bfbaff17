package com.garvelio.radio.model;

/**
 * Un programa de la programación de un día, con sus horas en formato HH:mm
 */
public class RadioScheduleEvent extends RadioUpcomingModel {
    /**
     * The title and times come from RadioUpcomingModel; only this id is added.
     */
    private String showId;

    public void setShowId(String showId) {
        this.showId = showId;
    }
}
