package de.talrator.v5.re.md.server;

import java.util.Hashtable;
import java.util.LinkedList;

/**
 * The contents of the media database by their id.
 */
public class ContentRegistry {

  private final Core core;
  private final Hashtable<Long, Content> contents = new Hashtable<>();

  public ContentRegistry(Core core) {
    this.core = core;
  }

  public Content[] getContents() {
    return this.contents.values().toArray(new Content[0]);
  }

  public Content getContent(long contentId) {
    return this.contents.get(contentId);
  }

  /** Returns the content of the id, created with the alias if it is new. */
  public synchronized Content ensureContent(long contentId, String alias) {
    Content content = this.contents.get(contentId);
    if (content == null) {
      content = new Content(this.core, contentId, alias);
      this.contents.put(contentId, content);
    }
    return content;
  }

  public Content ensureContentById(long contentId) {
    return ensureContent(contentId, null);
  }

  public int getContentCount() {
    return this.contents.size();
  }

  public LinkedList<Content> getContentsByPriority(int priority) {
    LinkedList<Content> result = new LinkedList<>();
    for (Content content : getContents()) {
      if (content.getPriority() == priority) {
        result.add(content);
      }
    }
    return result;
  }

  /** Forgets a content whose entity was deleted; its recordings age out with the ring buffer. */
  public int removeContent(Content content) {
    content.markAsDeleted();
    return 0;
  }

  public void clear() {
    this.contents.clear();
  }
}
