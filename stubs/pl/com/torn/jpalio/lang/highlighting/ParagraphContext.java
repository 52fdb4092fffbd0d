// Stand-in for the jpalio language library's ParagraphContext: the type argument of the portal language's tokenizers.
package pl.com.torn.jpalio.lang.highlighting;

public interface ParagraphContext {
}
