package ru.cynolor.hotskins.zp.models.rss;

/**
 * Запись RSS-ленты
 */
public class RSSEntry {
}
