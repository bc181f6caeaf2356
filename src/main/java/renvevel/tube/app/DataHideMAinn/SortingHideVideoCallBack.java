/*
 * Receives the video list after SortingHideVideoDialogue has sorted it in place.
 */
package renvevel.tube.app.DataHideMAinn;

import java.util.ArrayList;

import renvevel.tube.app.AllMediaCllass.Model_Video;

public interface SortingHideVideoCallBack {
    public void Sorting(ArrayList<Model_Video> pathlist);


}
