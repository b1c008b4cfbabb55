package ru.cynolor.hotskins.zp.interfaces;

/**
 * Интерфейс для обработки перехода на другие фрагменты
 */
public interface FragmentListener {
    /**
     * Parameter meaning is left to each implementer; tag selects the target fragment.
     */
    void changeFragment(String tag, boolean addToBackStack, String param1, String param2);
}
