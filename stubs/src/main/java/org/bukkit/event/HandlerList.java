// Stand-in for the Bukkit API's HandlerList: the stand-in server finds handlers by the event's type instead.
package org.bukkit.event;

public class HandlerList {
}
