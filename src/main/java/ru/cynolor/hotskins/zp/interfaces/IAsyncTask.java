package ru.cynolor.hotskins.zp.interfaces;

import java.util.List;

import ru.cynolor.hotskins.zp.models.rss.RSSEntry;

/**
 * Интерфейс для обработки результатов запроса к сервису RSS
 */
public interface IAsyncTask {
    /**
     * Called with the parsed feed entries once the RSS request completes.
     */
    public void onLoadFinished(List<RSSEntry> entries);
    /**
     * Called instead of onLoadFinished when there is no internet connection.
     */
    public void onConnectionInternet();
}
