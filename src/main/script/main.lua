-- The sample script package: main.lua runs when the script is started (floating view, menu or
-- action=start); res/main.xml is the window the main screen shows.
print("Hello from the sample script")

-- The floating menu's user event item (while a run goes on) and notifyCall can call it.
function onUserEvent(n)
    print("user event " .. n)
end

print("sample script done")
