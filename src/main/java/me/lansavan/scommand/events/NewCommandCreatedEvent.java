/*
 * Bukkit event carrying the CustomCommand being created; listeners can replace the command through
 * setCmd or stop creation through the Cancellable flag, which starts false.
 */
package me.lansavan.scommand.events;

import me.lansavan.scommand.objects.CustomCommand;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class NewCommandCreatedEvent extends Event implements Cancellable {

	private CustomCommand cmd;
	private boolean isCancelled;
	/**
	 * One list for all instances, because Bukkit looks up listeners through both getHandlers and
	 * the static getHandlerList.
	 */
	private static HandlerList handlers = new HandlerList();
	
	public CustomCommand getCmd() {
		return cmd;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}

	public void setCmd(CustomCommand cmd) {
		this.cmd = cmd;
	}

	public NewCommandCreatedEvent(CustomCommand cmd) {
		this.cmd = cmd;
	}
	
	@Override
	public boolean isCancelled() {
		return isCancelled;
	}

	@Override
	public void setCancelled(boolean cancel) {
		isCancelled = cancel;
	}

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}
}
