// Part of the backend stand-in (see BackendServer): the recipe, list, content, shopping-list and
// account endpoints, answered from the seed data and the server's per-user state.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.Collator;
import java.text.ParseException;
import java.text.RuleBasedCollator;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static backend.BackendServer.contains;
import static backend.BackendServer.fail;
import static backend.BackendServer.integer;
import static backend.BackendServer.ok;
import static backend.BackendServer.page;
import static backend.BackendServer.reply;
import static backend.BackendServer.with;

class Endpoints {
    static final String LOCKED = "برای دیدن این دستور پخت باید اشتراک بخرید";
    static final String SIGN_IN_FIRST = "ابتدا وارد حساب کاربری شوید";
    /** Titles in the Persian alphabet's order; the JDK has no Persian rules of its own. */
    static final Collator PERSIAN;

    static {
        try {
            PERSIAN = new RuleBasedCollator(((RuleBasedCollator) Collator.getInstance(Locale.ROOT)).getRules()
                    + "& z < آ < ا < ب < پ < ت < ث < ج < چ < ح < خ < د < ذ < ر < ز < ژ < س < ش < ص < ض < ط"
                    + " < ظ < ع < غ < ف < ق < ک < گ < ل < م < ن < و < ه < ی");
        } catch (ParseException e) {
            throw new IllegalStateException(e);
        }
    }

    static JsonObject answer(BackendServer s, String name, Map<String, String> p, int user, int serie) {
        switch (name) {
            case "resepidetailfirst":
            case "resepidetailsecond":
            case "resepidetailthird":
            case "resepidetailforth":
                return recipe(s, name, integer(p.get("Resepi_Id"), -1), user);
            case "comment":
                return comment(s, user, integer(p.get("Resepi_Id"), -1), p.get("text"), integer(p.getOrDefault("rate", "0"), 0));
            case "get_comment":
                return ok(with("Comments", page(comments(s, integer(p.get("Recepi_Id"), -1)), serie)));
            case "getresepinotes":
                return notes(s, user, integer(p.get("Resepi_Id"), -1));
            case "addresepinote":
                return addNote(s, user, integer(p.get("Resepi_Id"), -1), p.get("Text"));
            case "editresepinote":
                return editNote(s, integer(p.get("Note_Id"), -1), p.get("Text"));
            case "removeresepinote":
                return s.notes.remove(integer(p.get("Id"), -1)) == null ? fail("404", "یادداشت پیدا نشد") : reply("200", "یادداشت حذف شد", null);
            case "getshoppinglist":
                return shoppingList(s, BackendServer.user(p, "UserId"));
            case "category":
                return ok(with("Categories", s.seed.getAsJsonArray("categories")));
            case "categoryresepi":
                return ok(with("Resepis", page(s.cards(where(s.recipes(p), "Category_Id", integer(p.get("Category_Id"), -1)), user).asList(), serie)));
            case "plate":
                return plates(s, p, user);
            case "tags":
                return ok(with("Tags", s.seed.getAsJsonArray("tags")));
            case "tagresepi":
                return ok(with("Resepis", page(s.cards(tagged(s.recipes(p), integer(p.get("tagId"), -1)), user).asList(), serie)));
            case "favoriteList":
                return ok(with("Resepis", page(s.cards(favorites(s, s.recipes(p), user), user).asList(), serie)));
            case "favorite_Encyclopedia":
                return ok(with("Encyclopedias", page(s.entries(favoriteEntries(s, user), user).asList(), serie)));
            case "OptionSearch":
                return ok(with("Options", s.seed.getAsJsonArray("options")));
            case "ListBlogs":
                return ok(with("Blogs", page(s.list("news"), serie)));
            case "Blog_Detail":
                return detail(s, "news", "Blog_Id", integer(p.get("Blog_Id"), -1), false);
            case "Life_List":
                return ok(with("LifeList", page(search(s.list("lifestyle"), p.get("SearchText"), "Summary"), serie)));
            case "Life_detail":
                return detail(s, "lifestyle", "Life_Id", integer(p.get("Life_Id"), -1), true);
            case "Encyclopedia_Category":
                return ok(with("Categories", s.seed.getAsJsonArray("encyclopedia_categories")));
            case "Encyclopedia_List":
                return encyclopedia(s, p, user, serie);
            case "Encyclopedia_detail":
                JsonObject entry = s.find("encyclopedia", "Encyclopedia_Id", integer(p.get("Encyclopedia_Id"), -1));
                return entry == null ? fail("404", "این مطلب پیدا نشد") : ok(s.entry(entry, user));
            case "ListFaqs":
                return ok(with("Faqs", page(s.list("faqs"), serie)));
            case "login":
                return Accounts.login(s, p);
            case "signup":
                return Accounts.signUp(s, p);
            case "CheckStore":
                return Accounts.checkStore(s, p);
            case "CheckDevice":
                return Accounts.checkDevice(s, user, p.get("Device_Id"));
            case "DeactivePurchase":
                s.purchases.remove(user);
                return reply("200", "اشتراک غیرفعال شد", null);
            default:
                return fail("404", "درخواست ناشناخته: " + name);
        }
    }

    static JsonObject answerJson(BackendServer s, String name, JsonObject body) {
        switch (name) {
            case "addtoshoppinglist":
                return addToShoppingList(s, body.getAsJsonArray("Items"));
            case "removeshoppinglist":
                for (JsonElement id : body.getAsJsonArray("Items"))
                    s.shopping.remove(id.getAsInt());
                return reply("200", "از لیست خرید حذف شد", null);
            case "Filter":
                return filter(s, body);
            case "RegisterPurchase":
                return Accounts.registerPurchase(s, body);
            case "updatedata":
                return Accounts.updateData(s, body);
            case "loginfree":
                return Accounts.loginFree(s, body);
            default:
                return fail("404", "درخواست ناشناخته: " + name);
        }
    }

    static String today() {
        return new SimpleDateFormat("yyyy/MM/dd").format(new Date());
    }

    // ------------------------------------------------------------------ recipes

    private static JsonObject recipe(BackendServer s, String stage, int id, int user) {
        JsonObject r = s.find("recipes", "Resepi_Id", id);
        if (r == null)
            return fail("404", "دستور پخت پیدا نشد");
        if (r.get("Saleable").getAsBoolean() && !s.purchases.containsKey(user))
            return fail("403", LOCKED);
        JsonObject info = new JsonObject();
        info.addProperty("Id", id);
        switch (stage) {
            case "resepidetailfirst":
                for (String key : new String[]{"Title", "Lead", "Share_Link", "Computable", "CookingProperties", "Media"})
                    info.add(key, r.get(key));
                info.addProperty("Rate", rate(s, r));
                info.addProperty("isFavorite", s.favorites.contains(user + ":" + id));
                info.addProperty("Comment_Count", comments(s, id).size());
                JsonArray tags = new JsonArray();
                for (JsonElement group : s.seed.getAsJsonArray("tags"))
                    for (JsonElement t : group.getAsJsonObject().getAsJsonArray("Items"))
                        if (contains(r, "Tags", t.getAsJsonObject().get("Id").getAsInt())) {
                            JsonObject tag = new JsonObject();
                            tag.add("Tag_Id", t.getAsJsonObject().get("Id"));
                            tag.add("Text", t.getAsJsonObject().get("Name"));
                            tags.add(tag);
                        }
                info.add("Tags", tags);
                break;
            case "resepidetailsecond":
                info.add("Steps", r.get("Steps"));
                info.add("Materials", r.get("Materials"));
                break;
            case "resepidetailthird":
                for (String key : new String[]{"Techniques", "Tips", "Alternative", "Consultation"})
                    info.add(key, r.get(key));
                break;
            default:
                info.add("Comments", page(comments(s, id), 1));
                List<JsonObject> related = new ArrayList<>();
                for (JsonElement other : r.getAsJsonArray("Related"))
                    related.add(s.find("recipes", "Resepi_Id", other.getAsInt()));
                info.add("Related", s.cards(related, user));
                List<JsonObject> entries = new ArrayList<>();
                for (JsonElement e : r.getAsJsonArray("Encyclopedias"))
                    entries.add(s.find("encyclopedia", "Encyclopedia_Id", e.getAsInt()));
                info.add("Encyclopedias", s.entries(entries, user));
        }
        return ok(info);
    }

    /** The seed's rate averaged with the rates the users gave. */
    private static float rate(BackendServer s, JsonObject r) {
        float sum = r.get("Rate").getAsFloat();
        int count = 1;
        for (JsonObject c : s.comments)
            if (c.get("Resepi_Id").getAsInt() == r.get("Resepi_Id").getAsInt() && c.has("User_Id")) {
                sum += c.get("rate").getAsInt();
                count++;
            }
        return sum / count;
    }

    private static List<JsonObject> comments(BackendServer s, int recipe) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : s.comments)
            if (c.get("Resepi_Id").getAsInt() == recipe && c.has("Text"))
                out.add(c);
        return out;
    }

    private static JsonObject comment(BackendServer s, int user, int recipe, String text, int rate) {
        if (user < 0)
            return fail("401", SIGN_IN_FIRST);
        if (s.find("recipes", "Resepi_Id", recipe) == null)
            return fail("404", "دستور پخت پیدا نشد");
        if (rate < 1 || rate > 5)
            return fail("400", "امتیاز باید بین ۱ تا ۵ باشد");
        JsonObject c = new JsonObject();
        c.addProperty("Comment_Id", s.nextId++);
        c.addProperty("Resepi_Id", recipe);
        c.addProperty("User_Id", user);
        c.addProperty("User_Name", Accounts.name(s, user));
        c.addProperty("Date", today());
        if (text != null && !text.trim().isEmpty())
            c.addProperty("Text", text.trim());
        c.addProperty("rate", rate);
        s.comments.add(0, c);
        return reply("200", "نظر شما ثبت شد", null);
    }

    private static JsonObject notes(BackendServer s, int user, int recipe) {
        JsonArray out = new JsonArray();
        for (JsonObject n : s.notes.values())
            if (n.get("User_Id").getAsInt() == user && n.get("Resepi_Id").getAsInt() == recipe)
                out.add(n);
        return ok(out);
    }

    private static JsonObject addNote(BackendServer s, int user, int recipe, String text) {
        if (user < 0)
            return fail("401", SIGN_IN_FIRST);
        if (text == null || text.trim().isEmpty())
            return fail("400", "یادداشت خالی است");
        JsonObject n = new JsonObject();
        n.addProperty("Id", s.nextId++);
        n.addProperty("User_Id", user);
        n.addProperty("Resepi_Id", recipe);
        n.addProperty("Text", text);
        n.addProperty("Date", today());
        s.notes.put(n.get("Id").getAsInt(), n);
        return reply("200", "یادداشت ذخیره شد", null);
    }

    private static JsonObject editNote(BackendServer s, int id, String text) {
        JsonObject n = s.notes.get(id);
        if (n == null)
            return fail("404", "یادداشت پیدا نشد");
        if (text == null || text.trim().isEmpty())
            return fail("400", "یادداشت خالی است");
        n.addProperty("Text", text);
        n.addProperty("Date", today());
        return reply("200", "یادداشت ویرایش شد", null);
    }

    // ------------------------------------------------------------------ lists

    private static List<JsonObject> where(List<JsonObject> recipes, String key, int value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : recipes)
            if (r.get(key).getAsInt() == value)
                out.add(r);
        return out;
    }

    private static List<JsonObject> tagged(List<JsonObject> recipes, int tag) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : recipes)
            if (contains(r, "Tags", tag))
                out.add(r);
        return out;
    }

    private static List<JsonObject> favorites(BackendServer s, List<JsonObject> recipes, int user) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : recipes)
            if (s.favorites.contains(user + ":" + r.get("Resepi_Id").getAsInt()))
                out.add(r);
        return out;
    }

    private static List<JsonObject> favoriteEntries(BackendServer s, int user) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject e : s.list("encyclopedia"))
            if (s.favoriteEntries.contains(user + ":" + e.get("Encyclopedia_Id").getAsInt()))
                out.add(e);
        return out;
    }

    private static JsonObject plates(BackendServer s, Map<String, String> p, int user) {
        List<JsonObject> visible = s.recipes(p);
        JsonArray plates = new JsonArray();
        for (JsonObject plate : s.list("plates")) {
            List<JsonObject> recipes = new ArrayList<>();
            for (JsonElement id : plate.getAsJsonArray("Resepis"))
                for (JsonObject r : visible)
                    if (r.get("Resepi_Id").getAsInt() == id.getAsInt())
                        recipes.add(r);
            JsonObject out = new JsonObject();
            out.add("Category", plate.get("Category"));
            out.add("Meal", plate.get("Meal"));
            out.add("Resepis", s.cards(recipes, user));
            plates.add(out);
        }
        return ok(with("Plates", plates));
    }

    /** Items whose title or the given text field holds the search text; all for an empty text. */
    private static List<JsonObject> search(List<JsonObject> items, String text, String field) {
        if (text == null || text.trim().isEmpty())
            return items;
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : items)
            if (o.get("Title").getAsString().contains(text.trim()) || o.get(field).getAsString().contains(text.trim()))
                out.add(o);
        return out;
    }

    private static JsonObject detail(BackendServer s, String key, String idField, int id, boolean lifeStyle) {
        JsonObject item = s.find(key, idField, id);
        if (item == null)
            return fail("404", "این مطلب پیدا نشد");
        item.addProperty("View_Count", item.get("View_Count").getAsInt() + 1);
        JsonObject out = item.deepCopy();
        if (lifeStyle)
            out.add("ViewCount", item.get("View_Count"));
        return ok(out);
    }

    private static JsonObject encyclopedia(BackendServer s, Map<String, String> p, int user, int serie) {
        String text = p.get("SearchText");
        List<JsonObject> found = search(s.list("encyclopedia"), text, "Body");
        if (text == null || text.trim().isEmpty())
            found = where(found, "Category_Id", integer(p.get("Category_Id"), -1));
        return ok(with("Encyclopedias", page(s.entries(found, user).asList(), serie)));
    }

    /**
     * The search: every chosen option, the cooking time at most, diet recipes only when asked,
     * the text in the title or a material, then sorted: 1 by title, 2 by title descending,
     * 3 by cooking time, 4 by cooking time descending.
     */
    private static JsonObject filter(BackendServer s, JsonObject f) {
        Map<String, String> p = new LinkedHashMap<>();
        if (f.has("ShowSaleable") && !f.get("ShowSaleable").isJsonNull())
            p.put("ShowSaleable", f.get("ShowSaleable").getAsString());
        List<JsonObject> found = new ArrayList<>();
        String text = f.has("Text") && !f.get("Text").isJsonNull() ? f.get("Text").getAsString().trim() : "";
        int maxTime = f.has("CookingTime") && !f.get("CookingTime").isJsonNull() ? integer(f.get("CookingTime").getAsString(), Integer.MAX_VALUE) : Integer.MAX_VALUE;
        boolean diet = f.has("Diet") && !f.get("Diet").isJsonNull() && f.get("Diet").getAsString().equals("true");
        for (JsonObject r : s.recipes(p)) {
            boolean match = r.get("Times").getAsInt() <= maxTime && (!diet || r.get("Diet").getAsBoolean());
            if (f.has("OptionId"))
                for (JsonElement option : f.getAsJsonArray("OptionId"))
                    match &= contains(r, "Options", option.getAsInt());
            if (match && !text.isEmpty()) {
                boolean inText = r.get("Title").getAsString().contains(text);
                for (JsonElement m : r.getAsJsonArray("Materials"))
                    inText |= m.getAsJsonObject().get("Name").getAsString().contains(text);
                match = inText;
            }
            if (match)
                found.add(r);
        }
        int sort = f.has("Sort") ? f.get("Sort").getAsInt() : 0;
        Comparator<JsonObject> byTitle = Comparator.comparing(o -> o.get("Title").getAsString(), PERSIAN);
        Comparator<JsonObject> byTime = Comparator.comparingInt(o -> o.get("Times").getAsInt());
        if (sort == 1)
            found.sort(byTitle);
        else if (sort == 2)
            found.sort(byTitle.reversed());
        else if (sort == 3)
            found.sort(byTime);
        else if (sort == 4)
            found.sort(byTime.reversed());
        int user = f.has("User_Id") ? f.get("User_Id").getAsInt() : -1;
        int serie = f.has("serie") && !f.get("serie").isJsonNull() ? integer(f.get("serie").getAsString(), 1) : 1;
        return ok(with("Resepis", page(s.cards(found, user == 0 ? -1 : user).asList(), serie)));
    }

    // ------------------------------------------------------------------ shopping list

    private static JsonObject addToShoppingList(BackendServer s, JsonArray items) {
        if (items == null || items.size() == 0)
            return fail("400", "هیچ ماده اولیه ای انتخاب نشده است");
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            if (item.get("UserId").getAsInt() <= 0)
                return fail("401", SIGN_IN_FIRST);
            JsonObject r = s.find("recipes", "Resepi_Id", item.get("RecepiId").getAsInt());
            String material = null;
            if (r != null)
                for (JsonElement m : r.getAsJsonArray("Materials"))
                    if (m.getAsJsonObject().get("Material_Id").getAsInt() == item.get("MaterialId").getAsInt())
                        material = m.getAsJsonObject().get("Name").getAsString();
            if (material == null)
                return fail("404", "ماده اولیه پیدا نشد");
            JsonObject row = new JsonObject();
            row.addProperty("Id", s.nextId++);
            row.add("UserId", item.get("UserId"));
            row.addProperty("MaterialName", material);
            row.add("ResepiName", r.get("Title"));
            row.add("Amount", item.get("Amount"));
            row.addProperty("shopped", false);
            s.shopping.put(row.get("Id").getAsInt(), row);
        }
        return reply("200", "به لیست خرید اضافه شد", null);
    }

    private static JsonObject shoppingList(BackendServer s, int user) {
        Map<String, JsonArray> byMaterial = new LinkedHashMap<>();
        for (JsonObject row : s.shopping.values())
            if (row.get("UserId").getAsInt() == user) {
                JsonObject recipe = new JsonObject();
                for (String key : new String[]{"Id", "ResepiName", "Amount", "shopped"})
                    recipe.add(key, row.get(key));
                byMaterial.computeIfAbsent(row.get("MaterialName").getAsString(), k -> new JsonArray()).add(recipe);
            }
        JsonArray items = new JsonArray();
        for (Map.Entry<String, JsonArray> m : byMaterial.entrySet()) {
            JsonObject material = new JsonObject();
            material.addProperty("MaterialName", m.getKey());
            material.addProperty("materialFromServiceOrLocal", "");
            material.add("Recepis", m.getValue());
            items.add(material);
        }
        return ok(with("Items", items));
    }
}
