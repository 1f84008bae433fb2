package th.pelnovia.mmplay.fragment.chatlog;

/**
 * Empty class: declares no members and implements none of this package's interfaces.
 */
public class ChatLogFragment {
}
