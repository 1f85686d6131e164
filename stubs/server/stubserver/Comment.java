/*
 * Stand-in for the shop's backend, which can't be had: a review a user wrote of a project or product, kept in
 * the store list "reviews" (seeded from data.json's "reviews", added to by commentManager/submitBillComment; read by
 * commentManager/myComment and, with the data file's comments, by queryListByCommId).
 */
package stubserver;

public class Comment {

    public int id;
    /** The user who wrote it. */
    public int clientId;
    /** The writer's account and avatar when it was written, as an item's comments show them. */
    public String account;
    public String headPath;
    /** The project or product reviewed, and its kind (1 project, 3 product). */
    public int commId;
    public int commType;
    /** The reviewed item as it was shown: name, picture, prices, service minutes. */
    public String name;
    public String imagePath;
    public double price;
    public double vipPrice;
    public int serviceTime;
    /** Empty for a product delivered without a beautician. */
    public String beauticianName;
    public double score;
    public String content;
    /** The review's own picture path, or empty. */
    public String imagesPath;
    /** Milliseconds since the epoch. */
    public long createDate;
}
