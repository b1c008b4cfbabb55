package ru.cynolor.hotskins.zp.interfaces;

/**
 * Интерфейс для отображения элемента
 */
public interface IDisplayElement {

    /**
     * отображение содержимого элемента
     */
    void displayElement();
}
