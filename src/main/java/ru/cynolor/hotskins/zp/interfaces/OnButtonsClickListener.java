/*
 * Playback control callbacks; MusicPlayer implements them and SwitchButtonListener invokes them on
 * notification button broadcasts.
 */
package ru.cynolor.hotskins.zp.interfaces;

/**
 * Обработчик нажатий кнопок
 */
public interface OnButtonsClickListener {
    public void startPlay();
    public void stopPlay();
    public void next();
    public void back();
    public void pause();
}
