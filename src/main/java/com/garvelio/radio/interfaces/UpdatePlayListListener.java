package com.garvelio.radio.interfaces;

import com.garvelio.radio.model.RadioUpcomingModel;

import java.util.List;

/**
 * Recibe la lista de programas: el actual primero y el siguiente después
 */
public interface UpdatePlayListListener {
    /**
     * An empty list makes the tab fall back to the day's schedule.
     */
    void updatePlayList(List<RadioUpcomingModel> playList);
}
