// Stand-in for the jianjin camera's ISavePicCallback: told where a taken picture was saved, or why it was not.
package com.jianjin.camera.widget;

public interface ISavePicCallback {

    void saveComplete(String imgUri);

    void saveFailure(String message);
}
