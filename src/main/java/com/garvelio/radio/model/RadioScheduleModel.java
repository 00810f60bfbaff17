package com.garvelio.radio.model;

import java.util.List;

/**
 * La programación de un día de la semana, con su nombre en inglés
 */
public class RadioScheduleModel {
    /**
     * Matched against English weekday names such as "Sunday", as ScheduleTest builds them.
     */
    private String day;
    /**
     * Null until setEvents is called.
     */
    private List<RadioScheduleEvent> events;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public List<RadioScheduleEvent> getEvents() {
        return events;
    }

    public void setEvents(List<RadioScheduleEvent> events) {
        this.events = events;
    }
}
