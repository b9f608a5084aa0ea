/*
 * Part of the stand-in platform server (see PlatformServer): the message center under uc/Api/.
 * The messages come from the server's data file data/messages.json (the list shows a message's
 * title, its detail the whole text). The server keeps which messages each user has read: opening
 * a message reads it, "read all" reads them all, and a read message stays read; the user info's
 * hasMessage follows. is_no_view is 1 for a message the user has not viewed yet, 0 once viewed.
 * The top bar after login shows the title of the message a run or test sets in topMessage.
 */
package com.galroren.standin;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class MessageEndpoints {

    /** One message of the data file. */
    static class Message {
        int id;
        String title;
        String content;
    }

    /** The id of the message the top bar shows after login (null: none). */
    public static volatile Integer topMessage;

    private static final Map<PlatformServer, MessageEndpoints> BY_SERVER = new WeakHashMap<>();

    private final List<Message> messages;
    /** The ids of the messages each user has read, by user name. */
    private final Map<String, Set<Integer>> read = new LinkedHashMap<>();

    /** The message center of that server. */
    public static synchronized MessageEndpoints of(PlatformServer server) {
        return BY_SERVER.get(server);
    }

    MessageEndpoints(PlatformServer server) throws Exception {
        String json = new String(Files.readAllBytes(UserCenterEndpoints.DATA.resolve("messages.json")), StandardCharsets.UTF_8);
        messages = new Gson().fromJson(json, new TypeToken<List<Message>>() {}.getType());
        synchronized (MessageEndpoints.class) {
            BY_SERVER.put(server, this);
        }

        // Message list: page, pageSize -> {data: [MessageInfoBean], total}.
        server.route("uc/Api/getList/3", p -> {
            Users.User user = server.users.of(p);
            if (user == null) {
                return PlatformServer.refuse("Please log in first");
            }
            int page = Math.max(1, Integer.parseInt(p.getOrDefault("page", "1")));
            int size = Math.max(1, Integer.parseInt(p.getOrDefault("pageSize", "30")));
            int from = Math.min(messages.size(), (page - 1) * size);
            List<Map<String, Object>> data = new ArrayList<>();
            for (Message message : messages.subList(from, Math.min(messages.size(), from + size))) {
                data.add(bean(message, message.title, user));
            }
            Map<String, Object> list = new LinkedHashMap<>();
            list.put("data", data);
            list.put("total", messages.size());
            return UserCenterEndpoints.data(list);
        });
        // Message detail: id -> MessageInfoBean with the whole text; the user has now read it.
        server.route("uc/Api/getArticleMess/3", p -> {
            Users.User user = server.users.of(p);
            Message message = message(p.get("id"));
            if (user == null || message == null) {
                return PlatformServer.refuse(user == null ? "Please log in first" : "This message does not exist");
            }
            readBy(user).add(message.id);
            keepFlag(user);
            return UserCenterEndpoints.data(bean(message, message.title + "\n\n" + message.content, user));
        });
        // The top bar: the id and title of topMessage.
        server.route("uc/Api/topProclamation", p -> {
            Message message = topMessage == null ? null : message(String.valueOf(topMessage));
            if (message == null) {
                return PlatformServer.ok();
            }
            Map<String, Object> top = new LinkedHashMap<>();
            top.put("id", message.id);
            top.put("topContent", message.title);
            return UserCenterEndpoints.data(top);
        });
        // Read all: the user has now read every message.
        server.route("uc/Api/browseAllMess", p -> {
            Users.User user = server.users.of(p);
            if (user == null) {
                return PlatformServer.refuse("Please log in first");
            }
            for (Message message : messages) {
                readBy(user).add(message.id);
            }
            keepFlag(user);
            return UserCenterEndpoints.data("");
        });
    }

    /** Whether the user has a message not read yet. */
    public boolean hasUnread(Users.User user) {
        for (Message message : messages) {
            if (!readBy(user).contains(message.id)) {
                return true;
            }
        }
        return false;
    }

    /** Whether the user has read the message of that id. */
    public boolean isRead(Users.User user, int id) {
        return readBy(user).contains(id);
    }

    /** The user info's hasMessage ("1": a message not read yet) follows what the user reads. */
    private void keepFlag(Users.User user) {
        user.profile.put("hasMessage", hasUnread(user) ? "1" : "0");
    }

    private Set<Integer> readBy(Users.User user) {
        synchronized (read) {
            return read.computeIfAbsent(user.name, name -> Collections.synchronizedSet(new HashSet<>()));
        }
    }

    private Message message(String id) {
        for (Message message : messages) {
            if (String.valueOf(message.id).equals(id)) {
                return message;
            }
        }
        return null;
    }

    private Map<String, Object> bean(Message message, String content, Users.User user) {
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("id", message.id);
        b.put("content", content);
        b.put("is_no_view", readBy(user).contains(message.id) ? 0 : 1);
        return b;
    }
}
