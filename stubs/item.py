# Item script of the stubs/WebSite.java shop: reads an item page given as "source" and sets
# title, author, isbn and image ("" where the page has none).
import re

def field(name):
    found = re.search(r'<span class="%s">([^<]*)</span>' % name, source)
    return found.group(1) if found else ""

title = field("title")
author = field("author")
isbn = field("isbn")
found = re.search(r'<img src="([^"]*)"', source)
image = found.group(1) if found else ""
