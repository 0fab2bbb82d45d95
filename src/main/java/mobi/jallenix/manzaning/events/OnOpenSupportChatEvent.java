package mobi.jallenix.manzaning.events;

/**
 * Click en el botón de abrir chat con soporte
 */
public class OnOpenSupportChatEvent {
}
