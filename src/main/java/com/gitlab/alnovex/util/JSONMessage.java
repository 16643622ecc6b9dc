/*
 * Builds one chat message out of BungeeCord text components and sends it to players. Each then
 * call turns a legacy colour-coded string into components and appends them to the list. It also
 * remembers that batch as last, so tooltip and suggestCommand change only the most recently added
 * text. create or then must run before tooltip or suggestCommand, since last is null until then.
 * send delivers the whole list, in order, to each player given.
 */
package com.gitlab.alnovex.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.chat.hover.content.Text;

import org.bukkit.entity.Player;

// A chat message of parts; tooltip and suggestCommand apply to the last part
public class JSONMessage {
    private final List<BaseComponent> components = new ArrayList<>();
    private BaseComponent[] last;

    public static JSONMessage create(String text) {
        return new JSONMessage().then(text);
    }

    public JSONMessage then(String text) {
        last = TextComponent.fromLegacyText(text);
        components.addAll(Arrays.asList(last));
        return this;
    }

    public JSONMessage tooltip(String text) {
        // One string can give several components, for example one per colour code, so every
        // component of that batch gets the same hover text.
        for (BaseComponent component : last) {
            component.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new Text(text)));
        }
        return this;
    }

    public JSONMessage suggestCommand(String command) {
        for (BaseComponent component : last) {
            component.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, command));
        }
        return this;
    }

    public void send(Player... players) {
        for (Player player : players) {
            player.spigot().sendMessage(components.toArray(new BaseComponent[0]));
        }
    }
}
