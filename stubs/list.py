# List script of the stubs/WebSite.java shop: reads the purchase list page given as "source"
# and sets itemNames and itemLinks, one entry an item.
import re
from jarray import array
from java.lang import String

found = re.findall(r'<a class="item" href="([^"]*)">([^<]*)</a>', source)
itemNames = array([name for (link, name) in found], String)
itemLinks = array([link for (link, name) in found], String)
